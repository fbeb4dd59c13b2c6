/*
 * Maximum: pops two doubles and pushes the larger one. The order of the operands does not matter
 * here.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements max function.
 */
class FunctionMax extends Function {
    public String name() {
        return "max";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        push(stack, Math.max(pop(stack), pop(stack)));
    }
}
