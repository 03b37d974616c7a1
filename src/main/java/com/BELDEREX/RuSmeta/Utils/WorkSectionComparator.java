/*
 * Orders works by ascending section ID, so sorting places works of one section together.
 */
package com.BELDEREX.RuSmeta.Utils;

import com.BELDEREX.RuSmeta.Data.Work;

import java.util.Comparator;

public class WorkSectionComparator implements Comparator<Work> {

	public WorkSectionComparator() {
	}

	@Override
	public int compare(Work lhs, Work rhs) {

		return lhs.getWorkSectionID() - rhs.getWorkSectionID();
	}

}
