/*
 * Orders contacts by their sort-letter string and puts "#" entries after all lettered ones; for
 * example, "B" against "#" gives -1, so "B" comes first.
 */
package sortlistview;

import java.util.Comparator;

/**
 * 利用拼音的比较器
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		}else{
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
