/*
 * Step: pops one double and pushes 1.0 when it is zero or greater, so -0.5 gives 0.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements step function.
 */
class FunctionStep extends Function {
    public String name() {
        return "step";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, pop(stack) >= 0 ? 1. : 0.);
    }
}
