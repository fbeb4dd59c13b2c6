/*
 * Exponential: pops one double and pushes e raised to it, so 0 gives 1.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements exp function.
 */
class FunctionExp extends Function {
    public String name() {
        return "exp";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, Math.exp(pop(stack)));
    }
}
