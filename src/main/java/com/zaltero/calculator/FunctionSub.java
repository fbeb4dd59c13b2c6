/*
 * Subtraction: the top value is subtracted from the one below it, so 7 under 2 gives 7 - 2 = 5.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements sub function.
 */
class FunctionSub extends Function {
    public String name() {
        return "-";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        double a = pop(stack);
        double b = pop(stack);
        push(stack, b - a);
    }
}
