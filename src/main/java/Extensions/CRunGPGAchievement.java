/*
 * Connects a runtime extension object to the Google Play Games achievements API. Actions unlock,
 * increment, load or display achievements, and the results arrive later in two callback classes or
 * in onActivityResult, which push events that the conditions report. The API client is fetched by
 * reflection in createRunObject, and each action checks that it is connected before sending
 * anything. Loaded achievement data, the single-achievement result and the last error code and
 * text live in shared fields that the expressions read back, so those values mean something only
 * after the matching event has fired.
 */
package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import RunLoop.CCreateObjectInfo;

import Runtime.MMFRuntime;

import Services.CBinaryFile;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CRunGPGAchievement extends CRunExtension 
{
	/**
	 * These action, condition and expression numbers are the indices the runtime dispatches on.
	 */
	public final static int ACTREADACHIEV = 0;
	public final static int ACTUNLOCK = 1;
	public final static int ACTINCACHIEV = 2;
	public final static int ACTREADALL = 3;
	public final static int ACTDISPLAYUI = 4;
	
	public final static int CNDAREADED = 0;
	public final static int CNDASENT = 1;
	public final static int CNDAUNLOCKED = 2;
	public final static int CNDALLREADED = 3;
	public final static int CNDAUICLOSED = 4;
	public final static int CNDERROR = 5;
	public final static int CND_LAST = 6;
	
	public final static int EXPERROR = 0;
	public final static int EXPERRORSTR = 1;
	public final static int EXPGETACHQTY = 2;
	public final static int EXPGETACHID = 3;
	public final static int EXPGETACHNAME = 4;
	public final static int EXPGETACHDESC = 5;
	public final static int EXPGETACHICON = 6;
	public final static int EXPGETACHVALUE = 7;
	public final static int EXPGETACHFORMATTED = 8;
	public final static int EXPGETAINT = 9;
	public final static int EXPGETASTR = 10;
	
	/**
	 * Request code handed to startActivityForResult and matched again in onActivityResult to
	 * recognise the achievements screen returning.
	 */
	private static final int RC_ACHIEVEMENTS = 54001;

	/**
	 * Set in createRunObject and used by every action; each action calls isConnected on it first.
	 */
	private GoogleApiClient mGoogleApiClient;
	private AchievementUpdateCallback mAchievementUpdateCallback;
    private AchievementLoadCallback mAchievementLoadCallback;
    /**
     * Id asked for by the last single-achievement read; the next AchievementLoadCallback copies it
     * when constructed.
     */
    private String mAchievementId = "";
	/**
	 * Formatted and numeric steps found by the last single read; the load callback resets them to
	 * "" and -1 before each search.
	 */
	private String AchResult = "";
	private int nAchResult = -1;
    
    /**
     * Count from the last loaded buffer, set by both kinds of read, so a single-achievement read
     * also changes the quantity that expressions report.
     */
    private int AchievementsQty;
    /**
     * The six lists below run in parallel: index i in each list describes the same achievement
     * from the last full read.
     */
    private ArrayList<String> AchsName;				// The name of the achievement	
    private ArrayList<String> AchsDescription;		// The description of the achievement	
    private ArrayList<String> AchsFormatted;		// The current amount of completion, formatted in the player's locale
    private ArrayList<String> AchsID;				// The ID of the achievement
    private ArrayList<String> AchsIcon;				// The URI of the achievement's icon for revealed achievements
    private ArrayList<Integer> AchsValue;			// The number completed steps
	
	/**
	 * Last error code and text; a successful callback resets them to 0 and "".
	 */
	private int nError;
	private String Error;
    /**
     * 0 asks the load callback to fill the lists, 1 asks it to look up mAchievementId only; the
     * callback reads this once, when it is constructed.
     */
    private int nReadType = 0;
		
    /**
     * One CValue is reused by every expression, so each result is overwritten by the next
     * expression call.
     */
    private CValue expRet;
    
    int signin_other_error = MMFRuntime.inst.getStringResourceByName("signin_other_error");
    
    /**
     * Looks up the class by name and calls its static no-argument getInstance through reflection;
     * any exception on the way is printed and null is returned.
     */
    GoogleApiClient instanceGoogleApiClient() 
	{
		try
		{
			Class<?> c = Class.forName("com.clickteam.special.CTGoogleApiClient");
			if (c != null ) 
			{
				Method m = c.getDeclaredMethod("getInstance", (Class[]) null);
				return (GoogleApiClient) m.invoke(null, (Object[])null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public CRunGPGAchievement()
	{
		expRet = new CValue();
	}
	
    public int getNumberOfConditions()
    {
        return CND_LAST;
    }
    
    /**
     * Allocates empty lists so expressions return defaults before any read, then fetches the
     * client and creates both callbacks.
     */
    public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
    {
		AchsName = new ArrayList<String>();
		AchsDescription = new ArrayList<String>();
		AchsFormatted = new ArrayList<String>();
		AchsID = new ArrayList<String>();
		AchsIcon = new ArrayList<String>();
		AchsValue = new ArrayList<Integer>();

		mGoogleApiClient = instanceGoogleApiClient();
        
		mAchievementUpdateCallback = new AchievementUpdateCallback();
		mAchievementLoadCallback = new AchievementLoadCallback();

        return false;
    }

    /**
     * Expressions test each list for null and return "", and a later full read creates the lists
     * again.
     */
    public void destroyRunObject(boolean bFast)
    {
        AchsName = null;
        AchsDescription = null;
        AchsFormatted = null;
        AchsID = null;
        AchsIcon = null;
        AchsValue = null;
    }

    // Conditions
    @Override
	public boolean condition(int num, CCndExtension cnd)
	{
		// Every condition method returns true, so a condition fires only when a callback or
		// onActivityResult pushes its number with pushEvent.
		switch (num)
		{
			case CNDAREADED:
				return cndAReaded(cnd);
			case CNDASENT:
				return cndASent(cnd);
			case CNDAUNLOCKED:
				return cndAUnlocked(cnd);
			case CNDALLREADED:
				return cndAllReaded(cnd);
			case CNDAUICLOSED:
				return cndAUIClosed(cnd);
			case CNDERROR:
				return cndError(cnd);			
		}	
		return false;
	}

    // Actions
	@Override
	public void action(int num, CActExtension act)
	{
		switch (num)
		{
			case ACTREADACHIEV:
				actReadAchiev(act);
				break;
			case ACTUNLOCK:
				actUnlock(act);
				break;
			case ACTINCACHIEV:
				actIncAchiev(act);
				break;
			case ACTREADALL:
				actReadAll(act);
				break;
			case ACTDISPLAYUI:
				actDisplayUI(act);
				break;			
		}		
	}

    // Expressions
	@Override
	public CValue expression(int num)
	{
		switch (num)
		{
			case EXPERROR:
				return expError();
			case EXPERRORSTR:
				return expErrorStr();				
			case EXPGETACHQTY:
				return expGetAchQty();				
			case EXPGETACHID:
				return expGetAchId();				
			case EXPGETACHNAME:
				return expGetAchName();				
			case EXPGETACHDESC:
				return expGetAchDesc();				
			case EXPGETACHICON:
				return expGetAchIcon();				
			case EXPGETACHVALUE:
				return expGetAchValue();		   
			case EXPGETACHFORMATTED:
				return expGetAchFormatted();				
			case EXPGETAINT:
				return expGetAInt();				
			case EXPGETASTR:
				return expGetAStr();				
		}		
		return null;
	}
    
	public int handleRunObject() 
	{
		return 2;
	}

	public void pauseRunObject() 
	{
	}

	public void continueRunObject()
	{
	}
	
	/**
	 * A request code other than RC_ACHIEVEMENTS sets error 1005 and raises CNDERROR.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (requestCode == RC_ACHIEVEMENTS) 
		{
			// The result code is not examined, so leaving the achievements screen by any means
			// raises CNDAUICLOSED.
			ho.pushEvent(CNDAUICLOSED, 0);  
			nError = 0;
			Error = "";
 		}
		else
		{
			nError = 1005;
			Error = "Problem Displaying Achievements ...";
			ho.pushEvent(CNDERROR, 0); 
		}
	}
    
	//Conditions
	private boolean cndAReaded(CCndExtension cnd)
	{
		return true;
	}
	private boolean cndASent(CCndExtension cnd)
	{
		return true;
	}
	private boolean cndAUnlocked(CCndExtension cnd)
	{
		return true;
	}
	private boolean cndAllReaded(CCndExtension cnd)
	{
		return true;
	}
	private boolean cndAUIClosed(CCndExtension cnd)
	{
		return true;
	}
	private boolean cndError(CCndExtension cnd)
	{
		return true;
	}

	// Actions
	private void actReadAchiev(CActExtension act)
	{
		// An empty id does nothing and raises no event.
		String s = act.getParamExpString(rh, 0);
		if (mGoogleApiClient.isConnected()) 
		{
			if (s.length() > 0)
			{
				mAchievementId = s;
				// nReadType must be set before the callback is built, because the callback copies
				// it in its field initializer; setting it afterwards would give the new callback
				// the previous read type.
				nReadType = 1;			
				// A new callback is built for each read, so a load still pending keeps the read
				// type and id it was created with.
				mAchievementLoadCallback = new AchievementLoadCallback();
				Games.Achievements.load(mGoogleApiClient, true).setResultCallback(mAchievementLoadCallback);			
			}
		}
	}
	private void actUnlock(CActExtension act)
	{
		String s = act.getParamExpString(rh, 0);
		if (mGoogleApiClient.isConnected()) 
		{
			if (s.length() > 0)
			{
				// CNDASENT fires as soon as the request is queued, before the server answers; the
				// outcome comes later through AchievementUpdateCallback as CNDAUNLOCKED or
				// CNDERROR.
				Games.Achievements.unlockImmediate(mGoogleApiClient, 
						s).setResultCallback(mAchievementUpdateCallback);
				ho.pushEvent(CNDASENT, 0); 
			}
		}
	}
	private void actIncAchiev(CActExtension act)
	{
		String s = act.getParamExpString(rh, 0);
		// The increment amount is passed to incrementImmediate as given, with no range check here.
		int i = act.getParamExpression(rh, 1);
		if (mGoogleApiClient.isConnected()) 
		{
			if (s.length() > 0)
			{
				Games.Achievements.incrementImmediate(mGoogleApiClient, 
						s, i).setResultCallback(mAchievementUpdateCallback);
				ho.pushEvent(CNDASENT, 0);
			}
		}
	}
	private void actReadAll(CActExtension act)
	{
		if (mGoogleApiClient.isConnected()) 
		{
			// Set before the callback is constructed, for the same reason as in actReadAchiev.
			nReadType = 0;
			mAchievementLoadCallback = new AchievementLoadCallback();
			Games.Achievements.load( mGoogleApiClient, true).setResultCallback(mAchievementLoadCallback);			
		}
	}
	private void actDisplayUI(CActExtension act)
	{
		if (mGoogleApiClient.isConnected()) 
		{
			// The screen's result comes back through onActivityResult under RC_ACHIEVEMENTS; when
			// the client is not connected, nothing happens and no event fires.
			MMFRuntime.inst.startActivityForResult(
					Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_ACHIEVEMENTS);
		}
	}
	
	//Expressions
	private CValue expError()
	{
		expRet.forceInt(nError);
		return expRet;
	}
	private CValue expErrorStr()
	{
		expRet.forceString(Error);
		return expRet;
	}
	private CValue expGetAchQty()
	{
		expRet.forceInt(AchievementsQty);
		return expRet;
	}
	private CValue expGetAchId()
	{
		// An index at or past the list size gives an empty string; for example, with 3
		// achievements loaded, index 3 returns "".
		int i = ho.getExpParam().getInt();
		expRet.forceString("");
		if (AchsID != null)
		{
			if (i < AchsID.size())
				expRet.forceString(AchsID.get(i));
		}
		return expRet;
	}
	private CValue expGetAchName()
	{
		int i = ho.getExpParam().getInt();
		expRet.forceString("");
		if (AchsName != null)
		{
			if (i < AchsName.size())
				expRet.forceString(AchsName.get(i));
		}
		return expRet;
	}
	private CValue expGetAchDesc()
	{
		int i = ho.getExpParam().getInt();
		expRet.forceString("");
		if (AchsDescription != null)
		{
			if (i < AchsDescription.size())
				expRet.forceString(AchsDescription.get(i));
		}
		return expRet;
	}
	private CValue expGetAchIcon()
	{
		int i = ho.getExpParam().getInt();
		expRet.forceString("");
		if (AchsIcon != null)
		{
			if (i < AchsIcon.size())
				expRet.forceString(AchsIcon.get(i));
		}
		return expRet;
	}
	private CValue expGetAchValue()
	{
		int i = ho.getExpParam().getInt();
		// The value starts as a string, so a standard achievement (stored as null) or an
		// out-of-range index returns "" rather than a number.
		expRet.forceString("");
		if (AchsValue != null)
		{
			if (i < AchsValue.size())
				if(AchsValue.get(i) != null)
					expRet.forceInt(AchsValue.get(i));
		}
		return expRet;
	}
	private CValue expGetAchFormatted()
	{
		int i = ho.getExpParam().getInt();
		// As in expGetAchValue, a null entry for a standard achievement leaves the empty string.
		expRet.forceString("");
		if (AchsFormatted != null)
		{
			if (i < AchsFormatted.size())
				if(AchsFormatted.get(i) != null)
					expRet.forceString(AchsFormatted.get(i));
		}
		return expRet;
	}
	private CValue expGetAInt()
	{
		// Stays -1 until a single read finds a matching incremental achievement whose getState()
		// is 1.
		expRet.forceInt(nAchResult);
		return expRet;
	}
	private CValue expGetAStr()
	{
		expRet.forceString(AchResult);
		return expRet;		
	}

	// Callbacks
	class AchievementUpdateCallback implements ResultCallback<Achievements.UpdateAchievementResult> 
	{
		/**
		 * One instance serves every unlock and increment request, since it holds no per-request
		 * state.
		 */
		@Override
		public void onResult(Achievements.UpdateAchievementResult res) 
		{
			// Status codes other than 0, 3001, 3002 and 3003 raise no event and leave nError
			// unchanged.
			int nres = res.getStatus().getStatusCode();
			if(nres == 0 || nres == 3003) //  STATUS_OK  ACHIEVEMENT_UNLOCKED
			{
				nError = 0;
				Error = "";
				ho.pushEvent(CNDAUNLOCKED, 0); 
			}
			if(nres == 3001 || nres == 3002)//ACHIEVEMENT_NOT_INCREMENTAL  ACHIEVEMENT_UNKNOWN 
			{
				nError = 1002;
				Error = "Error when unlocking achievement";
				ho.pushEvent(CNDERROR, 0);
			}
		}
	}
	
	class AchievementLoadCallback implements ResultCallback<Achievements.LoadAchievementsResult>
    {
		// The read type and id are taken when the request is made, so each load is answered as
		// the read action that asked for it.
		private final int readType = nReadType;
		private final String achievementId = mAchievementId;

	   @Override
	   public void onResult(Achievements.LoadAchievementsResult res) 
	   {
			// This runs when the load request completes.
			AchievementBuffer aBuffer = res.getAchievements();    
			// The status of the result is not checked here; only a null buffer counts as failure.
			if(aBuffer == null)
			{
				nError = 1005;
				Error = "Problem Reading Achievements...";
				ho.pushEvent(CNDERROR, 0);
			}
			else
			{

				// Success clears the error before either branch runs.
				AchievementsQty = aBuffer.getCount();
				nError = 0;
				Error = "";			
				if (readType == 0)
				{
				    // Each list is recreated if destroyRunObject nulled it, and cleared otherwise,
				    // so a full read replaces the previous data instead of adding to it.
				    if (AchsName == null)
				    	AchsName = new ArrayList<String>();    
				    else                         
						AchsName.clear();             
		
				    if (AchsDescription == null)
				    	AchsDescription = new ArrayList<String>();    
				    else                         
						AchsDescription.clear();      
	                
				    if (AchsFormatted == null)
				    	AchsFormatted = new ArrayList<String>();      
				    else
				    	AchsFormatted.clear();               
	                
				    if (AchsID == null)  
				    	AchsID = new ArrayList<String>();         
				    else 
				    	AchsID.clear();                         
	                
				    if (AchsIcon == null)
				    	AchsIcon = new ArrayList<String>();        
				    else
				    	AchsIcon.clear();                    

				    if (AchsValue == null)   
				    	AchsValue = new ArrayList<Integer>(); 
				    else 
				    	AchsValue.clear();
	                
				    // add(i, ...) on a cleared list puts each entry at the end, in buffer order;
				    // for example, a buffer of [standard, incremental at 2 steps, standard] gives
				    // AchsValue [null, 2, null].
				    for (int i = 0; i < AchievementsQty; i++)
				    {
				    	// Steps are kept only for incremental achievements; a standard one gets null.
				    	boolean inc = aBuffer.get(i).getType() == Achievement.TYPE_INCREMENTAL;
				    	AchsName.add(i,		aBuffer.get(i).getName());
				    	AchsDescription.add(i,	aBuffer.get(i).getDescription());
				    	AchsFormatted.add(i,	inc ? aBuffer.get(i).getFormattedCurrentSteps() : null);
				    	AchsID.add(i,			aBuffer.get(i).getAchievementId());
				    	AchsIcon.add(i,			aBuffer.get(i).getRevealedImageUrl());
				    	AchsValue.add(i,		inc ? aBuffer.get(i).getCurrentSteps() : null);
				    }	
				    // Fires only after all six lists are filled, so expressions in that event see
				    // the complete data.
				    ho.pushEvent(CNDALLREADED, 0);      
				}
				else 
				{
					// Resetting first means a read with no match reports "" and -1 instead of the
					// previous result.
					AchResult = "";
					nAchResult = -1;
					for (int i = 0; i < AchievementsQty; i++)
					{
						if (achievementId.equals(aBuffer.get(i).getAchievementId())) 
						{
							// Values are copied only when getState() returns 1 and the achievement
							// is incremental. Otherwise AchResult stays "" and nAchResult stays -1.
							// The loop does not stop at the first match, so the last match wins.
							if (aBuffer.get(i).getState() == 1 && aBuffer.get(i).getType() == Achievement.TYPE_INCREMENTAL) 
							{
								AchResult = aBuffer.get(i).getFormattedCurrentSteps();
								nAchResult = aBuffer.get(i).getCurrentSteps();
							}				
						}	
					}
	                
					// Fires even when no achievement matched the id.
					ho.pushEvent(CNDAREADED, 0);      			
				}// else
				// Every value needed was copied into fields above, so expressions never touch the
				// buffer after it is closed.
				aBuffer.close();  
			}//else
	   }
    }

}
