/*
 * Computes a page count by integer division rounded up. For example, 25 items at 10 per page gives
 * 2 remainder 5, so 3.
 */
package urun.focus.http.base;

/**
 * 
 * @ClassName: PageCount
 * @Description: 根据总的个数和每页的个数，得到总页数
 * 
 */
public class PageCount {

    public static int getPageCount(int totalCount, int pageSize) {
        // A pageSize of zero throws ArithmeticException here.
        int mod = totalCount % pageSize;
        int count = totalCount / pageSize;
        if (mod > 0) {
            count = count + 1;
        }
        return count;
    }

}
