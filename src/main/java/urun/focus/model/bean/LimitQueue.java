/*
 * Bounded FIFO that holds at most mLimit elements. offer drops the oldest entry before adding once
 * the queue is full. addAll takes a newest-first collection and replays it oldest-first, and
 * asReverseList hands back a newest-first copy, so a list read out can be fed back in unchanged.
 */
package urun.focus.model.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

/**
 * 限定长度的队列,满了之后加入新元素时移除最早的元素
 */
public class LimitQueue<E> {

    private final int mLimit;

    private final LinkedList<E> mQueue = new LinkedList<E>();

    public LimitQueue(int limit) {
        mLimit = limit;
    }

    /**
     * 入队,队列已满时先移除队头(最早的)元素
     */
    public boolean offer(E e) {
        // With a limit of 0 or less this test is always true, so the queue still keeps the single
        // latest element.
        if (mQueue.size() >= mLimit) {
            mQueue.poll();
        }
        return mQueue.offer(e);
    }

    /**
     * 按由新到旧的顺序(即asReverseList的顺序)加入,超出容量时丢弃最早的元素
     */
    public void addAll(Collection<? extends E> c) {
        ArrayList<E> list = new ArrayList<E>(c);
        Collections.reverse(list);
        for (E e : list) {
            offer(e);
        }
    }

    public void clear() {
        mQueue.clear();
    }

    /**
     * 由新到旧排列的列表
     */
    public ArrayList<E> asReverseList() {
        ArrayList<E> list = new ArrayList<E>(mQueue);
        Collections.reverse(list);
        return list;
    }
}
