/*
 * Reads lines from standard input through a parser that drives one shared stack machine, looping
 * forever.
 */
package com.zaltero.calculator;

import com.zaltero.calculator.parser.Calculator;
import com.zaltero.calculator.parser.ParseException;

public class Calc {
    public static void main(String[] args) {
        StackMachine sm = new StackMachine();
        Calculator calculator = new Calculator(System.in, sm);
        while (true) {
            try {
                while (true) calculator.oneLine();
            } catch (ParseException pe) {
                // A parse error only ends the inner loop. The machine's dumpStack and globalScope
                // are called and the parser is re-initialised before reading resumes.
                System.err.println(pe.getMessage());
                System.err.println("Resetting...");
                sm.dumpStack();
                sm.globalScope();
                calculator.ReInit(System.in);
            }
        }
    }
}
