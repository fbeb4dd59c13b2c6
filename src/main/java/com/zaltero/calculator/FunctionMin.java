/*
 * Minimum: pops two doubles and pushes the smaller one. The order of the operands does not matter
 * here.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements min function.
 */
class FunctionMin extends Function {
    public String name() {
        return "min";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        push(stack, Math.min(pop(stack), pop(stack)));
    }
}
