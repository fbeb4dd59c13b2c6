/*
 * Tangent: pops an angle in radians and pushes Math.tan of it, so 0 gives 0.0.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements tangent function.
 */
class FunctionTan extends Function {
    public String name() {
        return "tan";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, Math.tan(pop(stack)));
    }
}
