// Stand-in for the engine runtime: the parameters of the action being run.
package Actions;

import RunLoop.CRun;

public class CActExtension
{
	private final Object[] params;

	public CActExtension(Object... params)
	{
		this.params = params;
	}

	public String getParamExpString(CRun rh, int n)
	{
		return (String) params[n];
	}

	public int getParamExpression(CRun rh, int n)
	{
		return (Integer) params[n];
	}
}
