/*
 * Natural logarithm: pops one double and pushes Math.log of it, which is NaN for negatives.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements ln function.
 */
class FunctionLn extends Function {
    public String name() {
        return "ln";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, Math.log(pop(stack)));
    }
}
