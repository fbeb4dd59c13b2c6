/*
 * Conditional: the top value is the else branch, below it the then branch, then the condition. The
 * then value is pushed when the condition is nonzero.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements if function.
 */
class FunctionIf extends Function {
    public String name() {
        return "if";
    }

    public int arity() {
        return 3;
    }

    public void eval(Stack stack) {
        double c = pop(stack);
        double b = pop(stack);
        double a = pop(stack);
        push(stack, a != 0. ? b : c);
    }
}
