// Stand-in for the engine runtime: an object's stored data, passed in and not read.
package Services;

public class CBinaryFile
{
}
