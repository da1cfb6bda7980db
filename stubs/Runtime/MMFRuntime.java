// Stand-in for the engine runtime: its Activity, which runs the extensions.
package Runtime;

import Extensions.CRunExtension;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class MMFRuntime extends Activity
{
	public static MMFRuntime inst;
	public final List<CRunExtension> extensions = new ArrayList<CRunExtension>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inst = this;
	}

	public int getStringResourceByName(String name)
	{
		return getResources().getIdentifier(name, "string", getPackageName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		for (CRunExtension ext : extensions)
			ext.onActivityResult(requestCode, resultCode, data);
	}
}
