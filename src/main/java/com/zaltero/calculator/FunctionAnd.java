/*
 * Logical and on doubles: pops two values and pushes 1.0 only if both are nonzero, otherwise 0.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements and function.
 */
class FunctionAnd extends Function {
    public String name() {
        return "&&";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        double a = pop(stack);
        double b = pop(stack);
        push(stack, a != 0 && b != 0 ? 1. : 0.);
    }
}
