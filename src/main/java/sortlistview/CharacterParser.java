/*
 * The instance is created eagerly behind a private constructor, so getInstance always returns the
 * same object.
 */
package sortlistview;

/**
 * Chinese-to-pinyin helper of the sorted list. The friend list's sort letters come from the
 * server, so callers only hold the shared instance.
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return instance;
	}
}
