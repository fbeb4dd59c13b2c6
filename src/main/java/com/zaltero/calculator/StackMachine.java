/*
 * Runs a small stack-based program: a vector of Instruction objects is executed by index, with an
 * operand stack of boxed Integer and Double values, a separate stack of return indexes, and a
 * growable double array as data memory. Callers build a program by appending instructions and
 * registering symbols (variables, constants, functions) in a global table or, while local scope is
 * on, a local table; lookup searches local before global. execute(pc) loops while pc is a valid
 * index and never moves pc itself, so every instruction must change pc: most add one, GoTo, Call
 * and Return set it, Branch adds one or two, and Stop sets it to -1 to end the run. The
 * constructor seeds PI, E and Infinity as global constants. Most methods synchronize on the
 * machine, so instructions that call back into it re-enter the same lock.
 */
package com.zaltero.calculator;

import com.zaltero.calculator.parser.ParseException;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class StackMachine implements Serializable{
	final private static boolean debug = false;
	
	/**
	 * Holds Integer addresses pushed by PushAddress and Double values pushed by everything else;
	 * popInt and popDouble cast, so the instruction sequence must leave the expected type on top
	 * or a ClassCastException escapes.
	 */
	final private Stack stack = new Stack();
	/**
	 * Instructions indexed by pc; getProgramBase reports the index the next appended instruction
	 * will get.
	 */
	final private Vector program = new Vector();
	/**
	 * Starting capacity of data, in doubles.
	 */
	private static final int DATA_SIZE = 128;
	/**
	 * Number of doubles added each time allocateVariable runs past the end of data.
	 */
	private static final int DATA_INCREMENT = 16;
	/**
	 * Maps a name to its SymbolTableEntry; constants and functions always go here regardless of
	 * scope.
	 */
	final private Hashtable globalSymbolTable = new Hashtable();
	final private Hashtable localSymbolTable = new Hashtable();
	/**
	 * Integer pc values pushed by Call and popped by Return, so calls nest in last-in first-out
	 * order.
	 */
	final private Stack ret = new Stack();
	// Data memory. Holds all vars, parameters, globals, all that
	// This needs to be extended dynamically.
	private double data[] = new double[DATA_SIZE];
	// Program counter. Points at instruction to be executed
	private int pc = -1;
	// Free data pointer. Points at top allocated data
	private int ptr = -1;
	
	// localScope is a boolean value that says whether we are in
	// local scope. In local scope, symbols are entered into local symbol
	// table. If we are not in local scope, symbols are to be entered 
	// into global symbol table (like functions, constants).
	private boolean localScope = false;

	
	/**
	 * Because clear() empties the global table, these constants are gone after clear() until
	 * initMathConstants is called again.
	 */
	public StackMachine() {
		initMathConstants();
	}

	/**
	 * Equal to the program size, so it is the index of the next instruction pushed; calling it
	 * before emitting code records where that code will start.
	 */
	public final int getProgramBase() {
		return program.size();
	}
	
	public final boolean scopeIsLocal() {
		return localScope;
	}

	/**
	 * Scopes do not nest: a second enter without an exit throws.
	 */
	public final void enterLocalScope() throws ParseException {
		if(localScope)
			throw new ParseException("Entering local scope while in local " +
									 "scope.");
		localScope = true;
	}

	/**
	 * Discards every local symbol, but their data slots stay allocated because ptr is not rewound.
	 */
	public final synchronized void exitLocalScope() throws ParseException {
		if(!localScope)
			throw new ParseException("Exiting local scope while in global " +
									 "scope.");
		localScope = false;
		clearLocalSymbolTable();
	}

	/**
	 * Unlike exitLocalScope, this never throws and leaves the local table's entries in place.
	 */
	public final synchronized void globalScope() { 
		if(localScope) 
			localScope = false;
	}

	public final synchronized void initMathConstants() {
		createConstant("PI", Math.PI);
		createConstant("E", Math.E);
		createConstant("Infinity", Double.POSITIVE_INFINITY);
	}

	public final synchronized void clearProgram() {
		program.removeAllElements();
	}

	/**
	 * Vector.setSize truncates the program to size instructions, or pads with null entries if size
	 * is larger than the current length.
	 */
	public final synchronized void clearProgram(int size) {
		program.setSize(size);
	}

	public final synchronized void clearStack() {
		stack.removeAllElements();
	}

	public final synchronized void clearReturnStack() {
		ret.removeAllElements();
	}

	public final synchronized void clearGlobalSymbolTable() {
		globalSymbolTable.clear();
	}

	public final synchronized void clearLocalSymbolTable() {
		localSymbolTable.clear();
	}

	/**
	 * Resets program, both stacks, data pointer, both symbol tables and scope; the built-in
	 * constants are removed too.
	 */
	public final synchronized void clear() {
		clearStack();
		clearProgram();
		clearReturnStack();
		clearData();
		clearLocalSymbolTable();
		clearGlobalSymbolTable();
		localScope = false;
	}

	/**
	 * Pops as it prints, so the stack is empty afterwards; values appear top first.
	 */
	public final synchronized void dumpStack() {
		System.out.println("Dumping stack...");
		while(!stack.empty()) 
			System.out.println(stack.pop());
		System.out.println("End of stack dump.");
	}

	/**
	 * Uses the scoped lookup, so a local variable with the same name as a global constant hides it
	 * and this returns false.
	 */
	public final synchronized boolean isConstant(String name) {
		SymbolTableEntry e = lookup(name);
		if((e != null) && (e instanceof Constant)) return true;
		else return false;
	}

	/**
	 * The stored name is only a label; the key a table files the entry under is changed separately
	 * by renameSymbol.
	 */
	public class SymbolTableEntry implements Serializable {
		private String name;
		public SymbolTableEntry(String name) {
			this.name = name;
		}
		public void rename(String s) {
			name = s;
		}
		public String getName() { return name; }

	}
	
	/**
	 * Holds only the data index; getValue reads whatever is stored there at call time.
	 */
	public class Variable extends SymbolTableEntry {
		public final int address;
		public Variable(String name, int addr) {
			super(name);
			address = addr;
		}
		public int getAddress() { return address; }
		public double getValue() throws ParseException {
			return getData(address);
		}
	}

	public class Constant extends SymbolTableEntry {
		public final double value;
		public Constant(String name, double val) {
			super(name);
			value = val;
		}
		public double getValue() { return value; }
	}


	// A user-defined function: where its program starts, where its
	// arguments are stored and how many arguments it takes.
	public class Function extends SymbolTableEntry {
		public final int progbase;
		/**
		 * Arguments occupy data[argbase] through data[argbase + nargs - 1], the slots Call writes
		 * before jumping to progbase.
		 */
		public final int argbase;
		public final int nargs;

		public Function(String name, int progbase, int argbase, int nargs) {
			super(name);
			this.progbase = progbase;
			this.argbase = argbase;
			this.nargs = nargs;
		}
	}

	// Write an instruction to an output stream
	private final synchronized void writeInstruction(PrintStream os, 
													 Instruction i, 
													 int ip) {
		// Prefixes the instruction's index in the program so a listing can be matched to jump
		// targets.
		os.print(ip + ": ");
		writeInstruction(os, i);
	}

	private final void writeInstruction(PrintStream os, Instruction i) {
		// Null entries, such as those left by padding through setSize, print as "(Null)" instead
		// of failing.
		if(i==null) {
			os.println("(Null)");
		} else {
			i.write(os);
		}		
	}

	public final synchronized void pushInstruction(Instruction i) {
		program.addElement(i);
	}

	/**
	 * Overwrites a slot that must already exist; pp at or past the program size throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final synchronized void setInstructionAt(Instruction i, int pp) {
		program.setElementAt(i, pp);
	}

	// The instruction itself will be responsible for popping the
	// stack as much, if needed.
	final public synchronized void pushInstruction(Instruction i, String name, 
												   int argc) 
		throws ParseException 
	{
		// A null instruction raises an Error rather than a ParseException, so parse-error handlers
		// do not catch it.
		if(i==null) {
			throw new Error("Asked to push null instruction.");
		}
		// Rejects calls whose argument count differs from what the instruction pops; e.g. a Pow
		// (arity 2) pushed with argc 1 reports arity 2 called with 1 arguments.
		if(i.arity() != argc) {
			throw new ParseException("Function \"" + name + "\" of arity " + 
									 i.arity() + " called with " +
									 argc + " arguments");
		}
		pushInstruction(i);
	}

	/**
	 * execute must leave pc at the next index to run or outside the program to stop; leaving it
	 * unchanged makes execute(int) loop forever.
	 */
	public interface Instruction {
		public int arity();  // How many args?
		void execute() throws ParseException;
		void write(PrintStream os);
	}

	/**
	 * Converts the library's EmptyStackException into a ParseException so callers see one
	 * exception type.
	 */
	public final synchronized Object pop() throws ParseException {
		try { 
			return stack.pop();
		} catch(EmptyStackException e) {
			throw(new ParseException("Poping empty stack."));
		}		
	}

	/**
	 * An empty return stack means a Return ran without a matching Call.
	 */
	public final synchronized int popReturn() throws ParseException {
		if(!ret.empty()) return ((Integer)ret.pop()).intValue();
		else {
			throw(new ParseException("Return without call pending."));
		}
	}

	public final synchronized void pushReturn(int loc) {
		ret.push(new Integer(loc));
	}

	public final synchronized Object peek() throws ParseException {
		try { 
			return stack.peek();
		} catch(EmptyStackException e) {
			throw(new ParseException("Peeking empty stack."));
		}		
	}

	/**
	 * Expects an Integer on top, as pushed by pushInt; a Double there throws ClassCastException.
	 */
	public final synchronized int popInt() throws ParseException {
		return ((Integer)pop()).intValue();
	}

	public final synchronized int peekInt() throws ParseException {
		return ((Integer)peek()).intValue();
	}

	public final double peekDouble() throws ParseException {
		return ((Double)peek()).doubleValue();
	}

	public final synchronized double popDouble() throws ParseException {
		return ((Double)pop()).doubleValue();
	}

	public final synchronized void pushInt(int i) {
		stack.push(new Integer(i));
	}

	public final synchronized void pushDouble(double d) {
		stack.push(new Double(d));
	}

	/**
	 * Example: program [PushConstant 2, PushConstant 3, Add, PopPrint] runs pc 0,1,2,3 and stops
	 * at 4, the program size, after printing 5.0.
	 */
	public final synchronized void execute(int _pc) throws ParseException {
		pc = _pc;
		while(pc>=0  && pc<program.size()) {
			((Instruction)program.elementAt(pc)).execute();
		}
	}

	public final synchronized void execute() throws ParseException { 
		execute(0);
	}

	// Variables are allocated from the memory pool. The pool is
	// a private array managed by the stack machine. 
	public final synchronized int allocateVariable() {
		// Pre-increment makes the first address 0; when ptr reaches 128 the array grows to 144 and
		// existing values are copied over.
		ptr++;
		if(ptr >= data.length) {
			// Increase data size
			double newdata[] = new double[data.length + DATA_INCREMENT];
			System.arraycopy(data, 0, newdata, 0, data.length);
			data = newdata;
		}
		return ptr;
	}

	public final synchronized void clearData() {
		// Only rewinds the allocation pointer; old values remain in data and addresses are handed
		// out again from 0.
		ptr = -1;
	}

	public final synchronized int allocateVariable(double d) {
		// allocateVariable already sets ptr, so this assignment stores the same value; the new
		// slot then receives d.
		ptr = allocateVariable();
		data[ptr] = d;
		return ptr;
	}

	public final synchronized void assign(int address, double value) 
		throws ParseException 
	{
		// Only the array bounds are checked, so an address within the array but above ptr is
		// accepted.
		try {
			data[address] = value;
		} catch(ArrayIndexOutOfBoundsException aioobe) {
			throw new ParseException("Assigning to undefined " +
									 "variable: " + address);
		}
	}

	public final synchronized double getData(int address) throws ParseException {
		try {
			return data[address];
		} catch(ArrayIndexOutOfBoundsException e) {
			throw new ParseException("Accessing undefined variable" +
									 " @ " + address);
		}
	}

	/**
	 * Setting pc to -1 fails the loop's pc >= 0 test and ends execute.
	 */
	public class Stop  implements Instruction, Serializable {
		public int arity() { return 0; }
		public void execute() throws ParseException {
			pc = -1;
		}
		public void write(PrintStream os) {
			os.println("Stop");
		}
	}

	private final synchronized void renameSymbol(String oldname, String newname, 
								   Hashtable table) 
		throws ParseException 
	{
		// Removing before putting frees the old key; if newname already names a symbol, that entry
		// is replaced.
		SymbolTableEntry e = (SymbolTableEntry)
			table.remove(oldname);
		if(e!=null) {
			e.rename(newname);
			table.put(newname, e);
		} else {
			throw new ParseException("Renaming non-existent symbol: " + 
									 oldname);
		}
	}

	final public synchronized void renameSymbol(String oldname, String newname) 
		throws ParseException
	{
		// The public form only renames global symbols.
		renameSymbol(oldname, newname, globalSymbolTable);				
	}		

	private final synchronized Object removeSymbol(String name, 
												  Hashtable table) 
	{
		return table.remove(name);
	}
	
	/**
	 * Allocates a new slot on every call, so redefining a name points it at a fresh address and
	 * the old slot stays allocated.
	 */
	private final synchronized Variable createVariable(String s, Hashtable table) {
		int address = allocateVariable();
		Variable v = new Variable(s, address);
		table.put(s, v);
		return v;
	}

	private final synchronized Variable createVariable(String s, Hashtable table,
													  double d) 
	{
		int address = allocateVariable(d);
		Variable v = new Variable(s, address);
		table.put(s, v);
		return v;
	}
	
	public final synchronized Variable createVariable(String s) {
		// The table is chosen by the current scope, so the same name can exist both locally and
		// globally.
		return createVariable(s, localScope?localSymbolTable:globalSymbolTable);
	}

	public final synchronized Variable createVariable(String s, double d) {
		return createVariable(s, localScope?localSymbolTable:globalSymbolTable,
							  d);
	}

	public final synchronized Object removeSymbol(String name) {
		return removeSymbol(name, localScope?localSymbolTable:globalSymbolTable);
	}

	/**
	 * Constants live only in the global table and need no data slot; their value is kept in the
	 * entry.
	 */
	public final synchronized void createConstant(String s, double d) {
		globalSymbolTable.put(s, new Constant(s, d));
	}

	public final synchronized void createFunction(String s, int progBase,
												  int argbase, int arity)
	{
		globalSymbolTable.put(s, new Function(s, progBase, argbase, arity));
	}


	/**
	 * containsKey is checked first so a missing name returns null.
	 */
	private synchronized SymbolTableEntry lookup(String s, Hashtable table) {
		if(table.containsKey(s))
			return (SymbolTableEntry)table.get(s);
		else
			return null;
	}

	// Look up symbol in the local scope table (if in local scope),
	// then in the global table
	public synchronized SymbolTableEntry lookup(String s) {
		SymbolTableEntry e = null;
		// Searching local first lets a local name hide a global one; outside local scope only the
		// global table is used.
		if(localScope) e = lookup(s, localSymbolTable);
		if(e==null) e = lookup(s, globalSymbolTable);
		return e;
	}		

	// Instruction Classes
	public class Add extends BinaryMathFunction {
		public double eval(double x, double y) { return x + y; }
		public String getName() { return "Add"; }
	}

	public class Mul extends BinaryMathFunction {
		public double eval(double x, double y) { return x * y; }
		public String getName() { return "Mul"; }
	}

	public class Div extends BinaryMathFunction {
		public double eval(double x, double y) { return x / y; }
		public String getName() { return "Div"; }
	}

	public class Sub extends BinaryMathFunction {
		/**
		 * With 5 then 3 pushed, BinaryMathFunction pops 3 then 5 and calls eval(5, 3), giving 2.
		 */
		public double eval(double x, double y) { return x - y; }
		public String getName() { return "Sub"; }
	}

	public class Eq extends BinaryMathFunction {
		/**
		 * Comparisons yield 1 for true and 0 for false, the same encoding Branch and If test.
		 */
		public double eval(double x, double y) { return (x==y) ? 1 : 0; }
		public String getName() { return "Eq"; }
	}	

	public class Ne extends BinaryMathFunction {
		public double eval(double x, double y) { return (x!=y) ? 1 : 0; }
		public String getName() { return "Ne"; }
	}	

	public class Le extends BinaryMathFunction {
		public double eval(double x, double y) { return (x<=y) ? 1 : 0; }
		public String getName() { return "Le"; }
	}	

	public class Lt extends BinaryMathFunction {
		public double eval(double x, double y) { return (x<y) ? 1 : 0; }
		public String getName() { return "Lt"; }
	}	

	public class Ge extends BinaryMathFunction {
		public double eval(double x, double y) { return (x>=y) ? 1 : 0; }
		public String getName() { return "Ge"; }
	}	

	public class Gt extends BinaryMathFunction {
		public double eval(double x, double y) { return (x>y) ? 1 : 0; }
		public String getName() { return "Gt"; }
	}	

	public class Or extends BinaryMathFunction {
		public double eval(double x, double y) { 
			// Any non-zero operand counts as true; NaN is non-zero, so Or(NaN, 0) is 1.
			return ((x==0) && (y==0)) ? 0 : 1;
		}
		public String getName() { return "Or"; }
	}	

	public class And extends BinaryMathFunction {
		public double eval(double x, double y) { 
			return ((x!=0) && (y!=0)) ? 1 : 0; 
		}
		public String getName() { return "And"; }
	}	

	public class Pow extends BinaryMathFunction {
		public double eval(double x, double y) { return Math.pow(x,y); }
		public String getName() { return "Pow"; }
	}

	public class Min extends BinaryMathFunction {
		public double eval(double x, double y) { return Math.min(x,y); }
		public String getName() { return "Min"; }
	}

	public class Max extends BinaryMathFunction {
		public double eval(double x, double y) { return Math.max(x,y); }
		public String getName() { return "Max"; }
	}
	
	public class Negate extends UnaryMathFunction {
		public double eval(double x) { return -x; }
		public String getName() { return "Negate"; }
	}	

	public class Step extends UnaryMathFunction {
		/**
		 * Zero counts as non-negative, so Step(0) is 1.
		 */
		public double eval(double x) { return (x>=0) ? 1 : 0; }
		public String getName() { return "Step"; }
	}

	public class Sgn extends UnaryMathFunction {
		public double eval(double x) { 
			// NaN and negative zero fail both tests and give 0.
			return (x>0) ? 1 : ((x<0) ? (-1) : 0); 
			}
		public String getName() { return "Sgn"; }
	}

	public class Sqrt extends UnaryMathFunction {
		public double eval(double x) { return Math.sqrt(x); }
		public String getName() { return "Sqrt"; }
	}

	public class Sin extends UnaryMathFunction {
		public double eval(double x) { return Math.sin(x); }
		public String getName() { return "Sin"; }
	}
	
	public class Cos extends UnaryMathFunction {
		public double eval(double x) { return Math.cos(x); }
		public String getName() { return "Cos"; }
	}
	
	public class Tan extends UnaryMathFunction {
		public double eval(double x) { return Math.tan(x); }
		public String getName() { return "Tan"; }
	}

	public class Asin extends UnaryMathFunction {
		public double eval(double x) { return Math.asin(x); }
		public String getName() { return "Asin"; }
	}
	
	public class Atan extends UnaryMathFunction {
		public double eval(double x) { return Math.atan(x); }
		public String getName() { return "Atan"; }
	}
	
	public class Exp extends UnaryMathFunction {
		public double eval(double x) { return Math.exp(x); }
		public String getName() { return "Exp"; }
	}
	
	public class Ln extends UnaryMathFunction {
		public double eval(double x) { return Math.log(x); }
		public String getName() { return "Log"; }
	}
	
	public class Abs extends UnaryMathFunction {
		public double eval(double x) { return Math.abs(x); }
		public String getName() { return "Abs"; }
	}
	
	/**
	 * Listings print the subclass's getName.
	 */
	public abstract class MathFunction implements Instruction, Serializable {
		abstract public String getName();
		public void write(PrintStream os) {
			os.println(getName());
		}
	}
	
	public abstract class UnaryMathFunction extends MathFunction {
		abstract public double eval(double x);
		public int arity() { return 1; }
		public void execute() throws ParseException {
			// Pops one Double, pushes the result and advances to the next instruction.
			pushDouble(eval(popDouble()));
			pc++;
		}
	}

	public abstract class BinaryMathFunction extends MathFunction {
		abstract public double eval(double x, double y);
		public int arity() { return 2; }
		public void execute() throws ParseException {
			// The first pop is the right operand; passing (y, x) restores the pushed order for
			// eval.
			double x = popDouble();
			double y = popDouble();
			pushDouble(eval(y, x));
			pc++;
		}
	}	

	public abstract class TernaryMathFunction extends MathFunction {
		abstract public double eval(double x, double y, double z);
		public int arity() { return 3; }
		public void execute() throws ParseException {
			// Pops in reverse push order; eval gets (z, y, x) so z, the first value pushed, comes
			// first.
			double x = popDouble();
			double y = popDouble();
			double z = popDouble();
			pushDouble(eval(z,y,x));
			pc++;
		}
	}	

	public class If extends TernaryMathFunction {
		public double eval(double x, double y, double z) {
			// Example: pushing 1, 10, 20 gives eval(1, 10, 20), which returns 10 since the
			// condition 1 is non-zero.
			return (x!=0) ? y : z; 
		}
		public String getName() { return "Iffun"; }
	}	

	public class Pop implements Instruction, Serializable {
		public int arity() { return 0; }
		public void execute() throws ParseException {
			// Discards the top value; an empty stack throws ParseException.
			pop();
			pc++;
		}
		public void write(PrintStream os) {
			os.println("Pop");
		}
	}	

	// A zero condition falls through to the next instruction;
	// a non-zero condition skips over it.
	public class Branch implements Instruction, Serializable {
		public int arity() { return 1; }
		public void execute() throws ParseException {
			double x = popDouble();
			// At pc 7, a condition of 0 goes to 8 and a condition of 3.5 goes to 9.
			if(x==0.0) pc++; else pc += 2;
		}
		public void write(PrintStream os) {
			os.println("Branch");
		}
	}	

	public class Return implements Instruction, Serializable {
		public int arity() { return 0; }
		public void execute() throws ParseException {
			// Resumes at the index Call saved, the instruction after the call.
			pc = popReturn();
		}
		public void write(PrintStream os) {
			os.println("Return");
		}
	}

	public class Assign implements Instruction, Serializable {
		public int arity() { return 2; }
		public void execute() throws ParseException {
			// Expects an Integer address on top and the value beneath; the value is peeked, not
			// popped, so it stays on the stack. Example: PushConstant 4, PushAddress 0 stores 4 in
			// data[0] and leaves 4.0 on top.
			int address = popInt();
			assign(address, peekDouble());
			pc++;
		}
		public void write(PrintStream os) {
			os.println("Assign");
		}
	}

	public class Call implements Instruction, Serializable {
		final public int progbase;
		final public int argbase;
		final public int nargs;
		public Call(int progbase, int argbase, int nargs) {
			this.progbase = progbase;
			this.argbase = argbase;
			this.nargs = nargs;
		}

		public int arity() { return nargs; }
		public void execute() throws ParseException {
			// The return index is saved before pc changes, so Return resumes just after this Call.
			pushReturn(pc+1);
			int i;
			// The last argument pushed is on top, so filling from the highest slot down keeps
			// argument order; with argbase 10, nargs 2 and 1 then 2 pushed, data[11] = 2 and
			// data[10] = 1.
			for(i=nargs-1; i>=0; i--) 
				assign(argbase+i, popDouble());
			pc = progbase;
		}
		public void write(PrintStream os) {
			os.println("Call " + progbase + " " + argbase + " " + nargs);
		}
	}

	public class PushConstant implements Instruction, Serializable {
		private final double value;

		public PushConstant(double value) {
			this.value = value;
		}
		
		public int arity() { return 0; }
		public void execute() throws ParseException {
			// The value is fixed when the instruction is built.
			pushDouble(value);
			pc++;
		}
		
		public void write(PrintStream os) {
			os.println("PushConstant " + value);
		}
	}

	public class PushVariable implements Instruction, Serializable {
		private final int address;

		public PushVariable(int address) {
			this.address = address;
		}
		public int arity() { return 0; }
		public void execute() throws ParseException {
			// Reads the slot when the instruction runs, so it sees assignments made earlier in the
			// run.
			pushDouble(getData(address));
			pc++;
		}
		public void write(PrintStream os) {
			os.println("PushVariable " + address);
		}
		
	}	

	public class PushAddress implements Instruction, Serializable {
		private final int address;

		public PushAddress(int address) {
			this.address = address;
		}
		public int arity() { return 0; }
		public void execute() throws ParseException {
			// Pushes the address as an Integer, the form Assign pops with popInt.
			pushInt(address);
			pc++;
		}
		public void write(PrintStream os) {
			os.println("PushAddress " + address);
		}
	}

	public class GoTo implements Instruction, Serializable {
		final public int location;
		public int arity() { return 0; }
		public GoTo(int location) {
			this.location=location; 
		}
		public void execute() throws ParseException {
			// An absolute index; a location outside the program ends execute.
			pc = location;
		} 
		public void write(PrintStream os) {
			os.println("GoTo " + location);
		}
	}	
	
	public class Print implements Instruction, Serializable {
		public int arity() { return 1; }
		public void execute() throws ParseException {
			// Prints without removing the value; PopPrint removes it.
			System.out.println(peek());
			pc++;
		}
		public void write(PrintStream os) {
			os.println("Print");
		}
	}	

	public class PopPrint implements Instruction, Serializable {
		public int arity() { return 1; }
		public void execute() throws ParseException {
			System.out.println(pop());
			pc++;
		}
		public void write(PrintStream os) {
			os.println("PopPrint");
		}
	}	

	public class DumpStack implements Instruction, Serializable {
		public int arity() { return 0; }
		public void execute() throws ParseException {
			// Pops and prints every value, leaving the operand stack empty.
			dumpStack();
			pc++;
		}
		public void write(PrintStream os) {
			os.println("DumpStack");
		}
	}	
	
}
