/*
 * Logical or on doubles: pops two values and pushes 0.0 only when both are zero, otherwise 1.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements or function.
 */
class FunctionOr extends Function {
    public String name() {
        return "||";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        double a = pop(stack);
        double b = pop(stack);
        push(stack, a == 0 && b == 0 ? 0. : 1.);
    }
}
