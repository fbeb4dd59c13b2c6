/*
 * Tests the calculator parser and StackMachine by running statement text through
 * Calculator.runProgram and comparing what it prints or the ParseException message it throws. Each
 * test works on its own machine, and one test's definitions carry over between its run calls. The
 * last test drives the machine directly without the parser.
 */
package com.zaltero.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zaltero.calculator.parser.Calculator;
import com.zaltero.calculator.parser.ParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CalculatorTest {
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh machine.
	 */
	private final StackMachine sm = new StackMachine();

	// Runs the statements and returns what they printed, a line a word.
	private String run(String text) throws ParseException {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Printing is captured here and System.out restored in finally, even when parsing throws.
		System.setOut(new PrintStream(printed, true));
		try {
			new Calculator(new ByteArrayInputStream(text.getBytes()), sm).runProgram();
		} finally {
			System.setOut(out);
		}
		// One value per line becomes one space-separated line, as in "7.0 9.0".
		return printed.toString().trim().replace('\n', ' ');
	}

	private String error(String text) {
		try {
			run(text);
		} catch(ParseException e) {
			return e.getMessage();
		}
		// A text that should fail but runs fails the test here.
		fail(text + " gave no error");
		return null;
	}

	@Test
	public void precedenceAndAssociativity() throws ParseException {
		// -2^2 = -4 puts unary minus below ^, 2^3^2 = 512 shows ^ is right-associative, and 7 - 2
		// - 1 = 4 shows - is left-associative.
		assertEquals("7.0 9.0 -4.0 512.0 0.5 4.0 1.0 1.0 0.0 0.501 1.0",
				run("1 + 2 * 3; (1 + 2) * 3; -2^2; 2^3^2; 2^-1; 7 - 2 - 1; "
					+ "8 / 4 / 2; 1 < 2 == 1; 0 || 1 && 0; .5 + 1e-3; PI > 3 && E < 3 || 0"));
	}

	@Test
	public void builtinFunctionsAndTheArityCheck() throws ParseException {
		assertEquals("4.0 1024.0 2.0 3.0 1.0 2.0 -1.0 0.0",
				run("sqrt(16); pow(2, 10); if(0, 1, 2); max(1, 3); ln(E); abs(-2); "
					+ "sgn(-5); step(-1)"));
		assertEquals("Function \"max\" of arity 2 called with 1 arguments", error("max(1)"));
		assertEquals("Function \"f\" of arity 1 called with 2 arguments",
				error("func f(a) = a; f(1, 2)"));
	}

	@Test
	public void variablesAndConstants() throws ParseException {
		// A constant takes its value when defined: k stays 10 after x becomes 7.
		assertEquals("3.0 3.0 10.0", run("x = 2; (y = x + 1); y; const k = x * 5; x = 7; k"));
		assertEquals("Cannot assign to constant: k", error("k = 1"));
		assertEquals("Cannot assign to constant: PI", error("PI = 3"));
		assertEquals("Undefined variable: zz", error("zz + 1"));
		// w is undefined on the right side, so the assignment cannot create it.
		assertEquals("Undefined variable: w", error("w = w + 1"));
		assertEquals("Undefined function: nofun", error("nofun(1)"));
	}

	@Test
	public void functionsHaveLocalArgumentsAndSeeGlobals() throws ParseException {
		assertEquals("5.0 101.0",
				run("func sq(a) = a*a; func hyp(a, b) = sqrt(sq(a) + sq(b)); s = 100\n"
					+ "func shift(a) = a + s; hyp(3, 4); shift(1)"));
		// A function's argument a is local and not left as a global.
		assertEquals("Undefined variable: a", error("a"));
	}

	@Test
	public void controlFlow() throws ParseException {
		assertEquals("10.0 1.0 4.0 Dumping stack... End of stack dump.",
				run("i = 0; s = 0; while (i < 4) {\n i = i + 1\n s = s + i\n}; s\n"
					+ "if (s > 5) 1 else 2; if (s < 5) 3 else 4; if (0) 5; dump"));
	}

	@Test
	public void afterAnErrorTheMachineGoesOn() throws ParseException {
		// A failed definition leaves f undefined while later definitions and a lexical error do
		// not stop the machine.
		assertEquals("Undefined variable: zz", error("func f(a) = a + zz"));
		assertEquals("8.0", run("func g(b) = b * 2; g(4)"));
		assertEquals("Undefined function: f", error("f(1)"));
		error("1 $ 2");
		assertEquals("2.0", run("1 + 1"));
	}

	@Test
	public void machineReportsReturnAndScopeErrors() throws ParseException {
		// A Return at address 0 with no call pending.
		sm.pushInstruction(sm.new Return());
		try {
			sm.execute(0);
			fail();
		} catch(ParseException e) {
			assertEquals("Return without call pending.", e.getMessage());
		}
		try {
			sm.exitLocalScope();
			fail();
		} catch(ParseException e) {
			assertEquals("Exiting local scope while in global scope.", e.getMessage());
		}
		sm.enterLocalScope();
		try {
			sm.enterLocalScope();
			fail();
		} catch(ParseException e) {
			assertEquals("Entering local scope while in local scope.", e.getMessage());
		}
	}
}
