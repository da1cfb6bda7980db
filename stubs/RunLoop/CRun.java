// Stand-in for the engine runtime: the run loop (rh), handed to the parameter getters.
package RunLoop;

public class CRun
{
}
