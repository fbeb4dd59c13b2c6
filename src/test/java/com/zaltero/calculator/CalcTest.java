/*
 * Starts Calc in a separate JVM with the test's own classpath, writes several calculator lines to
 * its standard input and closes it, then checks the exit code, the exact standard output and the
 * error messages. A line in error is reported and later lines still run.
 */
package com.zaltero.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;

import org.junit.Test;

public class CalcTest {
	@Test
	public void runsEachLineAndGoesOnAfterErrors() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"),
				"com.zaltero.calculator.Calc").start();
		OutputStream in = p.getOutputStream();
		in.write(("x = 3\nx * 2 + 1\nfunc sq(a) = a*a\nsq(4)\nconst g = 9.81\n"
				+ "g = 1\ni = 0; while (i < 3) i = i + 1; i\nmax(1)\ng\n").getBytes());
		in.close();
		String out = new String(p.getInputStream().readAllBytes());
		String err = new String(p.getErrorStream().readAllBytes());
		assertEquals(0, p.waitFor());
		// Assignments and definitions print nothing, and g still prints 9.81 after its failed
		// assignment.
		assertEquals("7.0\n16.0\nDumping stack...\nEnd of stack dump.\n3.0\n"
				+ "Dumping stack...\nEnd of stack dump.\n9.81\n", out);
		assertTrue(err, err.contains("Cannot assign to constant: g"));
		assertTrue(err, err.contains("Function \"max\" of arity 2 called with 1 arguments"));
	}
}
