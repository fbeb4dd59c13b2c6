/*
 * Division: the first pop is the divisor, so with 2 on top of 8 the result is 8 / 2 = 4.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements div function.
 */
class FunctionDiv extends Function {
    public String name() {
        return "/";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        double a = pop(stack);
        double b = pop(stack);
        push(stack, b / a);
    }
}
