/*
 * Arc sine: pops one double and pushes Math.asin of it, which is NaN outside [-1, 1].
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements arc sine function.
 */
class FunctionArcSin extends Function {
    public String name() {
        return "arcsin";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, Math.asin(pop(stack)));
    }
}
