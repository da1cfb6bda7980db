// Stand-in for the engine runtime: the object (ho) that hosts an extension in a frame.
package Extensions;

import Conditions.CCndExtension;
import Expressions.CValue;
import RunLoop.CCreateObjectInfo;
import RunLoop.CRun;
import Runtime.MMFRuntime;
import Services.CBinaryFile;
import java.util.function.IntConsumer;

public class CExtension
{
	public final CRunExtension ext;
	/** What the game runs when a condition of the extension is true. */
	public IntConsumer events = code -> {};
	private final CValue expParam = new CValue();

	/** Joins the extension to the runtime and creates it, as the runtime does when a frame starts. */
	public CExtension(CRunExtension ext)
	{
		this.ext = ext;
		ext.ho = this;
		ext.rh = new CRun();
		MMFRuntime.inst.extensions.add(ext);
		ext.createRunObject(new CBinaryFile(), new CCreateObjectInfo(), 0);
	}

	public void pushEvent(int code, int param)
	{
		if (ext.condition(code, new CCndExtension()))
			events.accept(code);
	}

	/** Evaluates an expression of the extension with one parameter. */
	public CValue expression(int num, int param)
	{
		expParam.forceInt(param);
		return ext.expression(num);
	}

	public CValue getExpParam()
	{
		return expParam;
	}
}
