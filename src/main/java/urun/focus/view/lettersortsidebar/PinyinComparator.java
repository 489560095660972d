/*
 * Orders cities by their sorted letter string, with "#" after every other letter. For example, "A"
 * against "#" returns -1, so A comes first, and two "#" values compare equal.
 */
package urun.focus.view.lettersortsidebar;

import java.util.Comparator;

import urun.focus.model.bean.City;

/**
 * 按首字母排序，"#" 排在最后。
 */
public class PinyinComparator implements Comparator<City> {

    @Override
    public int compare(City o1, City o2) {
        if (o2.getSortedLetter().equals("#") && !o1.getSortedLetter().equals("#")) {
            return -1;
        } else if (o1.getSortedLetter().equals("#") && !o2.getSortedLetter().equals("#")) {
            return 1;
        } else {
            return o1.getSortedLetter().compareTo(o2.getSortedLetter());
        }
    }

}
