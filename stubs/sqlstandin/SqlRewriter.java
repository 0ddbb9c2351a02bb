/*
 * Part of the stand-in for Microsoft SQL Server (see Driver): rewrites the SQL Server forms that
 * H2 (MODE=MSSQLServer) rejects into forms H2 runs. Quoted literals are masked first, so nothing
 * inside a string value is ever changed.
 */
package sqlstandin;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlRewriter
{
	static final char MARK = '\uE000';

	static final Pattern NOLOCK = Pattern.compile("(?i)\\s*(with\\s*)?\\(\\s*nolock\\s*\\)");
	static final Pattern FILLFACTOR = Pattern.compile("(?i)\\s+with\\s+fillfactor\\s*=\\s*\\d+");
	static final Pattern DROP_INDEX = Pattern.compile("(?i)\\bdrop\\s+index\\s+([\\w.]+\\.)(\\w+)");
	static final Pattern INSERT_NO_INTO = Pattern.compile("(?i)^(\\s*insert\\s+)(?!into\\b)");
	static final Pattern CALL = Pattern.compile("(?is)^\\s*\\{\\s*call\\s+([\\w.]+)\\s*(\\(.*\\))?\\s*\\}\\s*$");
	static final Pattern CONVERT = Pattern.compile("(?i)\\bconvert\\s*\\(\\s*(small)?datetime\\s*,");
	static final Pattern ALIAS = Pattern.compile("(?i)(\\bselect\\s+(?:distinct\\s+)?(?:top\\s+\\d+\\s+)?|,\\s*)" + MARK + "(\\d+)" + MARK + "\\s*=(?!=)");
	static final Pattern UPDATE_FROM = Pattern.compile("(?is)^(\\s*update\\s+)(\\S+)(\\s+set\\s+.*?)\\s+from\\s+(\\S+)\\s*,\\s*(\\S+)\\s+where\\s+(.*)$");
	static final Pattern FROM = Pattern.compile("(?i)^from\\b");
	static final Pattern MDY = Pattern.compile("'(\\d{1,2})/(\\d{1,2})/(\\d{4})(.*)'");
	static final Pattern INTERVAL = Pattern.compile("(?i)(?<![\\w\"])interval(?![\\w\"])");
	static final Pattern BATCH_START = Pattern.compile("(?i)^\\s*(insert|update|delete|truncate|create|drop)\\b");

	/** Returns sql in a form H2 runs. */
	public static String rewrite(String sql)
	{
		if (sql == null)
			return null;
		Vector lits = new Vector();
		String s = mask(sql, lits);
		s = NOLOCK.matcher(s).replaceAll(" ");
		// SQL Server has no INTERVAL keyword; the tree uses it only as a column name
		s = INTERVAL.matcher(s).replaceAll("\"Interval\"");
		s = FILLFACTOR.matcher(s).replaceAll("");
		s = DROP_INDEX.matcher(s).replaceAll("drop index $2");
		s = INSERT_NO_INTO.matcher(s).replaceFirst("$1into ");
		Matcher m = CALL.matcher(s);
		if (m.matches())
			s = "call " + m.group(1) + (m.group(2) == null ? "()" : m.group(2));
		s = convertDatetime(s, lits);
		s = aliases(s, lits);
		m = UPDATE_FROM.matcher(s);
		if (m.matches()) {
			String target = m.group(2);
			String other = null;
			if (m.group(4).equalsIgnoreCase(target))
				other = m.group(5);
			else if (m.group(5).equalsIgnoreCase(target))
				other = m.group(4);
			if (other != null)
				s = m.group(1) + target + m.group(3) + " where exists (select 1 from " + other
					+ " where " + m.group(6) + ")";
		}
		return unmask(s, lits);
	}

	/**
	 * Splits one text holding several statements, each starting on a new line (a SQL Server
	 * batch), into its statements. A single statement comes back as a vector of one.
	 */
	public static Vector splitBatch(String sql)
	{
		Vector out = new Vector();
		if (sql == null) {
			out.addElement(sql);
			return out;
		}
		Vector lits = new Vector();
		String s = mask(sql, lits);
		String[] lines = s.split("\n");
		StringBuffer cur = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			if (cur.toString().trim().length() > 0 && BATCH_START.matcher(lines[i]).find()) {
				out.addElement(unmask(cur.toString(), lits));
				cur.setLength(0);
			}
			cur.append(lines[i]).append('\n');
		}
		if (cur.toString().trim().length() > 0 || out.size() == 0)
			out.addElement(out.size() == 0 ? sql : unmask(cur.toString(), lits));
		return out;
	}

	/** Replaces each quoted literal by MARK n MARK and keeps the literal (quotes included). */
	static String mask(String sql, Vector lits)
	{
		StringBuffer b = new StringBuffer(sql.length());
		int i = 0, n = sql.length();
		while (i < n) {
			char c = sql.charAt(i);
			if (c != '\'') {
				b.append(c);
				i++;
				continue;
			}
			int j = i + 1;
			while (j < n) {
				if (sql.charAt(j) == '\'') {
					if (j + 1 < n && sql.charAt(j + 1) == '\'') {
						j += 2;
						continue;
					}
					break;
				}
				j++;
			}
			j = Math.min(j + 1, n);
			b.append(MARK).append(lits.size()).append(MARK);
			lits.addElement(sql.substring(i, j));
			i = j;
		}
		return b.toString();
	}

	static String unmask(String s, Vector lits)
	{
		if (s.indexOf(MARK) < 0)
			return s;
		StringBuffer b = new StringBuffer(s.length() + 64);
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == MARK) {
				int e = s.indexOf(MARK, i + 1);
				b.append((String)lits.elementAt(Integer.parseInt(s.substring(i + 1, e))));
				i = e + 1;
			} else {
				b.append(c);
				i++;
			}
		}
		return b.toString();
	}

	/** Index of the first top-level ',' or ')' (or of "from" when stopAtFrom) from start. */
	static int exprEnd(String s, int start, boolean stopAtFrom)
	{
		int depth = 0;
		for (int i = start; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')') {
				if (depth == 0)
					return i;
				depth--;
			} else if (c == ',' && depth == 0)
				return i;
			else if (stopAtFrom && depth == 0 && (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)))
					&& FROM.matcher(s.substring(i)).find())
				return i;
		}
		return s.length();
	}

	/** convert(datetime, x [, style]) -> cast(x as datetime) */
	static String convertDatetime(String s, Vector lits)
	{
		Matcher m = CONVERT.matcher(s);
		int from = 0;
		while (m.find(from)) {
			int argStart = m.end();
			int argEnd = exprEnd(s, argStart, false);
			if (argEnd >= s.length())
				break;
			int close = argEnd;
			if (s.charAt(close) == ',')
				close = exprEnd(s, close + 1, false);
			if (close >= s.length())
				break;
			String arg = s.substring(argStart, argEnd).trim();
			String lit = literalOf(arg, lits);
			if (lit != null) {
				// SQL Server reads m/d/yyyy for style 101; H2 wants yyyy-mm-dd
				Matcher d = MDY.matcher(lit);
				if (d.matches()) {
					lits.setElementAt("'" + d.group(3) + "-" + pad(d.group(1)) + "-" + pad(d.group(2))
						+ d.group(4) + "'", Integer.parseInt(arg.substring(1, arg.length() - 1)));
				}
			}
			String rep = "cast(" + arg + " as datetime)";
			s = s.substring(0, m.start()) + rep + s.substring(close + 1);
			from = m.start() + rep.length();
			m = CONVERT.matcher(s);
		}
		return s;
	}

	static String pad(String n)
	{
		return n.length() == 1 ? "0" + n : n;
	}

	/** The literal text when arg is exactly one masked literal, else null. */
	static String literalOf(String arg, Vector lits)
	{
		if (arg.length() > 2 && arg.charAt(0) == MARK && arg.charAt(arg.length() - 1) == MARK
				&& arg.indexOf(MARK, 1) == arg.length() - 1)
			return (String)lits.elementAt(Integer.parseInt(arg.substring(1, arg.length() - 1)));
		return null;
	}

	/** 'alias' = expr  ->  expr as "alias" */
	static String aliases(String s, Vector lits)
	{
		Matcher m = ALIAS.matcher(s);
		int from = 0;
		while (m.find(from)) {
			String lit = (String)lits.elementAt(Integer.parseInt(m.group(2)));
			String alias = lit.substring(1, lit.length() - 1).replace("''", "'").replace("\"", "\"\"");
			int exprStart = m.end();
			int end = exprEnd(s, exprStart, true);
			String expr = s.substring(exprStart, end).trim();
			String rep = m.group(1) + expr + " as \"" + alias + "\" ";
			s = s.substring(0, m.start()) + rep + s.substring(end);
			from = m.start() + rep.length();
			m = ALIAS.matcher(s);
		}
		return s;
	}
}
