/*
 * Multiplication: pops two doubles and pushes their product, computed as the lower value times the
 * top one.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements mul function.
 */
class FunctionMul extends Function {
    public String name() {
        return "*";
    }

    public int arity() {
        return 2;
    }

    public void eval(Stack stack) {
        double a = pop(stack);
        double b = pop(stack);
        push(stack, b * a);
    }
}
