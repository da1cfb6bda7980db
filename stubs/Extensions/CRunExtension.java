// Stand-in for the engine runtime: the base class of an extension, with what the runtime calls on one.
package Extensions;

import Actions.CActExtension;
import Conditions.CCndExtension;
import Expressions.CValue;
import RunLoop.CCreateObjectInfo;
import RunLoop.CRun;
import Services.CBinaryFile;
import android.content.Intent;

public abstract class CRunExtension
{
	public CExtension ho;
	public CRun rh;

	public abstract int getNumberOfConditions();
	public abstract boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version);
	public abstract void destroyRunObject(boolean bFast);
	public abstract int handleRunObject();
	public abstract void pauseRunObject();
	public abstract void continueRunObject();
	public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
	public abstract boolean condition(int num, CCndExtension cnd);
	public abstract void action(int num, CActExtension act);
	public abstract CValue expression(int num);
}
