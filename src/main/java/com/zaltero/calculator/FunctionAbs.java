/*
 * Absolute value: pops one double and pushes its magnitude, so -3.5 becomes 3.5.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements abs function.
 */
class FunctionAbs extends Function {
    public String name() {
        return "abs";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, Math.abs(pop(stack)));
    }
}
