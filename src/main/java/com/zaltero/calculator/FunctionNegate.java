/*
 * Unary minus: pops one double and pushes its negation, so 4 becomes -4.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements negate function.
 */
class FunctionNegate extends Function {
    public String name() {
        return "unary -";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, -pop(stack));
    }
}
