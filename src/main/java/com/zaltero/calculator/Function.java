package com.zaltero.calculator;

import com.zaltero.calculator.parser.ParseException;

import java.util.Stack;

/**
 * Represents abstract function.
 */
public abstract class Function {
    /**
     * Returns name of the function.
     *
     * @return name of the function.
     */
    public abstract String name();

    /**
     * Returns arity of the function.
     *
     * @return arity of the function.
     */
    public abstract int arity();

    /**
     * Eval function on given stack. It assumes the arity is predetermined.
     *
     * @param stack stack on which the function is evaled.
     */
    protected abstract void eval(Stack stack);

    /**
     * Pop a double from the stack.
     *
     * @param stack stack from which the value is popped.
     * @return double popped from the stack.
     */
    protected double pop(Stack stack) {
        // Every operand slot must hold a Double, or the cast throws ClassCastException.
        return ((Double) stack.pop()).doubleValue();
    }

    /**
     * Push a double on the stack.
     *
     * @param stack stack to which the value is pushed.
     * @param v value to push.
     */
    protected void push(Stack stack, double v) {
        stack.push(new Double(v));
    }

    /**
     * Execute function on the given stack.
     *
     * @param stack stack on which the function is executed.
     */
    public void execute(Stack stack) throws ParseException {
        // The caller pushes the argument count as an Integer above the arguments. It is removed
        // here, so eval sees only the doubles.
        int argsSupplied = ((Integer) stack.pop()).intValue();
        if (arity() != argsSupplied) {
            // A count that differs from arity fails before any operand is popped. Calc catches
            // this and resets.
            throw new ParseException("Function \"" + this.name()
                    + "\" of arity " + arity() + " called with " + argsSupplied
                    + " arguments");
        }
        eval(stack);
    }
}
