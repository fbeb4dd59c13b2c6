/*
 * Arc tangent: pops one double and pushes Math.atan of it, in radians between -pi/2 and pi/2.
 */
package com.zaltero.calculator;

import java.util.Stack;

/**
 * Implements arc tan function.
 */
class FunctionArcTan extends Function {
    public String name() {
        return "arctan";
    }

    public int arity() {
        return 1;
    }

    public void eval(Stack stack) {
        push(stack, Math.atan(pop(stack)));
    }
}
