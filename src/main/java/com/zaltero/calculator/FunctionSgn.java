/*
 * Sign: pops one double and pushes 1.0 if it is positive, -1.0 if negative, and 0.0 otherwise,
 * including zero.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements sgn function.
 */
class FunctionSgn extends Function {
    public String name() {
        return "sgn";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        double a = pop(stack);
        push(stack, a > 0 ? 1. : (a < 0 ? -1. : 0.));
    }
}
