package com.zaltero.calculator.parser;

import com.zaltero.calculator.StackMachine;

import java.io.InputStream;

/**
 * The calculator's parser, compiling into the given machine. The grammar
 * is in Calculator.jj; its generated constructors take an encoding where
 * this one takes the machine.
 */
public class Calculator extends CalculatorParser {
	private InputStream stream;

	public Calculator(InputStream stream, StackMachine sm) {
		super(stream);
		this.stream = stream;
		this.sm = sm;
	}

	// After an error on the same stream, the rest of the line in error is
	// dropped and what was read after it is kept.
	public void ReInit(InputStream stream) {
		if(stream != this.stream) {
			this.stream = stream;
			super.ReInit(stream);
			return;
		}
		Token t = token;
		do {
			if(t.next == null) t.next = token_source.getNextToken();
			t = t.next;
		} while(t.kind != EOL && t.kind != EOF);
		ReInit(token_source);
		token.next = (t.kind == EOL) ? t.next : t;
	}
}
