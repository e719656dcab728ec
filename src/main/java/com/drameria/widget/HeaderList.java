/*
 * Keeps a list of items sorted by the comparator that Factory supplies. append sorts each incoming
 * batch and adds it. When the list already held items, it re-sorts the whole list, so old and new
 * items interleave in order.
 */
package com.drameria.widget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

public final class HeaderList<T, H extends T> {
	@NotNull
	private final List<T> originalList;
	@NotNull
	private final Factory<T, H> factory;
	@NotNull
	private Integer[] headerIndexArray;

	public HeaderList(@NotNull Factory<T, H> factory) {
		super();
		this.factory = factory;
		this.originalList = new ArrayList();
		this.headerIndexArray = new Integer[0];
	}

	private final void updateHeader() {
		if (!this.originalList.isEmpty()) {
			Object first = CollectionsKt.first(this.originalList);
			if (this.originalList.size() == 1) {
				this.factory.createHeaderModel((T) first);
				return;
			}
			int size = this.originalList.size();
			for (int i = 1; i < size; i++) {
				T t = this.originalList.get(i);
				this.factory.isHeaderItem((T) first, t);
			}
		}
	}

	/**
	 * A fresh comparator is requested from the factory for each sort. Example: list [1,5] plus
	 * batch [4,2] adds [2,4], then re-sorts to [1,2,4,5]. On an empty list the sorted batch is
	 * used directly. sortedWith is stable, so equal items keep their relative order.
	 */
	public final void append(@NotNull List<? extends T> list) {
		boolean isEmpty = this.originalList.isEmpty();
		List<T> sorted = (List<T>) CollectionsKt.sortedWith((Iterable) list, this.factory.createComparator());
		this.originalList.addAll(sorted);
		if (!isEmpty) {
			List<T> sortedAll = (List<T>) CollectionsKt.sortedWith((Iterable) this.originalList, this.factory.createComparator());
			this.originalList.clear();
			this.originalList.addAll(sortedAll);
		}
	}

	public interface Factory<T, H extends T> {
		boolean isHeaderItem(@NotNull T header, @NotNull T item);

		@NotNull
		H createHeaderModel(@NotNull T t);

		@NotNull
		Comparator<? super T> createComparator();
	}
}
