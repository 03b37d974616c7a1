package com.BELDEREX.RuSmeta.Utils;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.LinkedList;

// Evaluates infix arithmetic expressions using an operand stack and an operator stack
public class PPN {

	/**
	 * The right operand is popped first because it was pushed last. At least two operands must be
	 * on the stack. An unknown operator consumes both and pushes nothing.
	 */
	static void processOperator(LinkedList<Double> st, char op) {
		Double r = st.removeLast();
		Double l = st.removeLast();
		switch (op) {
		case '+':
			st.add(l + r);
			break;
		case '-':
			st.add(l - r);
			break;
		case '*':
			st.add(l * r);
			break;
		case '/':
			st.add(l / r);
			break;
		case '%':
			st.add(l % r);
			break;
		}
	}

	// Substitutes x and y (Latin or Cyrillic) with the given values, then evaluates
	public static double eval(String expression, double x, double y) {
		// Substituted values have at most two decimals, e.g. x=3 gives "3" and x=1.5 gives "1.5".
		// A negative value goes in as a subtraction from 0, e.g. x=-2 gives "(0-2)".
		// The locale may use a decimal comma.
		DecimalFormat df = new DecimalFormat("#.##");

		Log.v("eval in PPN", expression);

		String value = "";
		for (int i = 0; i < expression.length(); i++) {
			if (expression.charAt(i) == 'x' || expression.charAt(i) == '\u0445'
					|| expression.charAt(i) == 'y' || expression.charAt(i) == '\u0443') {
				if (expression.charAt(i) == 'x'
						|| expression.charAt(i) == '\u0445') {
					value += x < 0 ? "(0" + df.format(x) + ")" : df.format(x);

				} else if (expression.charAt(i) == 'y'
						|| expression.charAt(i) == '\u0443') {
					value += y < 0 ? "(0" + df.format(y) + ")" : df.format(y);

				}

			} else {
				value += expression.charAt(i);

			}

		}

		// Turns a locale decimal comma into a point so parseDouble accepts it.
		value = value.replace(",", ".");
		Log.v("eval out PPN", value);

		return eval(value);
	}

	public static double eval(String expression) {
		LinkedList<Double> st = new LinkedList<Double>();
		LinkedList<Character> op = new LinkedList<Character>();

		for (int i = 0; i < expression.length(); i++) {
			char c = expression.charAt(i);
			if (isDelim(c))
				continue;
			if (c == '(')
				op.add('(');
			else if (c == ')') {
				// Applies pending operators back to the matching '(' and then drops it.
				while (op.getLast() != '(')
					processOperator(st, op.removeLast());
				op.removeLast();
			} else if (isOperator(c)) {
				char curOp = c;
				// Using >= makes equal priorities left-associative: 8-3-2 = 3, not 7.
				while (!op.isEmpty() && priority(op.getLast()) >= priority(curOp))
					processOperator(st, op.removeLast());
				op.add(curOp);
			} else {
				String operand = "";
				// An operand is a run of digits and dots. The --i undoes the overshoot because the
				// for loop increments i again.
				while (i < expression.length()
						&& (Character.isDigit(expression.charAt(i)) || expression
								.charAt(i) == '.'))
					operand += expression.charAt(i++);
				--i;
				Log.v("PPN", operand);
				st.add(Double.parseDouble(operand));
			}
		}
		while (!op.isEmpty())
			processOperator(st, op.removeLast());
		// The result is the only value left on the operand stack.
		return st.get(0);
	}

	static boolean isDelim(char c) {
		return c == ' ';
	}

	static boolean isOperator(char c) {
		return c == '+' || c == '-' || c == '*' || c == '/' || c == '%';
	}

	/**
	 * '(' gets -1 so an incoming operator never pops it.
	 */
	static int priority(char op) {
		switch (op) {
		case '+':
		case '-':
			return 1;
		case '*':
		case '/':
		case '%':
			return 2;
		default:
			return -1;
		}
	}

}
