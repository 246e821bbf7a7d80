/*
 * A package-private holder of five text fields and one long count, with no behaviour.
 */
package belbevex;

class ExtInfoFields
{
    String id;
    String description;
    String select_stmt;
    long rec_per_page;
    String content_header;
    String content_footer;
}
