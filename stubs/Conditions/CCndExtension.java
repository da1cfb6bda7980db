// Stand-in for the engine runtime: a condition's parameters, passed in and not read.
package Conditions;

public class CCndExtension
{
}
