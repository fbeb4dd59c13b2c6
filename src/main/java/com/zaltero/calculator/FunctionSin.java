/*
 * Sine: pops an angle in radians and pushes Math.sin of it, so 0 gives 0.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements sine function.
 */
class FunctionSin extends Function {
    public String name() {
        return "sin";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, Math.sin(pop(stack)));
    }
}
