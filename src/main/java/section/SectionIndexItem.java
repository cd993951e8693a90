/*
 * Contract for list sections that report their index-bar letter through getIndexTag.
 */
package section;

/**
 * A list section that belongs to one letter of the side index bar (SliderIndexBar highlights that
 * letter while the section is at the top of the list).
 */
public interface SectionIndexItem {

    String getIndexTag();
}
