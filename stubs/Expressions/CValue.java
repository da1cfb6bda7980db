// Stand-in for the engine runtime: a value, a number or a string, that an expression gives.
package Expressions;

public class CValue
{
	private Object value;

	public void forceInt(int i)
	{
		value = i;
	}

	public void forceString(String s)
	{
		value = s;
	}

	public int getInt()
	{
		return (Integer) value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
