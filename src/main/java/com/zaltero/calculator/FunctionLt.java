/*
 * Less-than: the top value is the right operand, so 5 under 2 tests 5 < 2 and pushes 0.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements lt function.
 */
class FunctionLt extends Function {
    public String name() {
        return "<";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        double a = pop(stack);
        double b = pop(stack);
        push(stack, b < a ? 1. : 0.);
    }
}
