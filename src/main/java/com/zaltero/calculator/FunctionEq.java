/*
 * Equality test: pops two doubles and pushes 1.0 if they are exactly equal, otherwise 0.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements eq function.
 */
class FunctionEq extends Function {
    public String name() {
        return "==";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        double a = pop(stack);
        double b = pop(stack);
        push(stack, a == b ? 1. : 0.);
    }
}
