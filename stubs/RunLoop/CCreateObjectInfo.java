// Stand-in for the engine runtime: an object's creation data, passed in and not read.
package RunLoop;

public class CCreateObjectInfo
{
}
