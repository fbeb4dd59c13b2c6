/*
 * Cosine: pops an angle in radians and pushes Math.cos of it, so 0 gives 1.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements cosine function.
 */
class FunctionCos extends Function {
    public String name() {
        return "cos";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, Math.cos(pop(stack)));
    }
}
