/*
 * A package-private holder of four string fields, with no methods or logic.
 */
package belbevex;

class ExtInfoDetailsFields 
{
	String id_main;
	String field_name;
	String id_main_link;
	String description;
}
