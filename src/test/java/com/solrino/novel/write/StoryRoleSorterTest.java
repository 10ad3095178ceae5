/*
 * Checks the order in which roles are sorted for display. A role built with leader value 0 comes
 * first. The role with roleId 0 comes next, and a new one is added when none is present. All other
 * roles follow in their input order. The second test shows that leader value 2 alone does not make
 * a role the roleId-0 one.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.novel.write.story.role.StoryRoleSorter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The role list puts the lead first, then the narrator (made up when missing), then the others. */
public class StoryRoleSorterTest {

    /**
     * Builds a role from only an id and a leader value, the two fields the sorter is expected to
     * read.
     */
    private static DataStoryRoleBean role(long id, int leader) {
        DataStoryRoleBean bean = new DataStoryRoleBean();
        bean.setRoleId(id);
        bean.setLeader(leader);
        return bean;
    }

    @Test
    public void leadComesFirstThenNarrator() {
        // Input order is other, narrator, lead, so the sorted result must reorder all three.
        DataStoryRoleBean other = role(3, 1);
        DataStoryRoleBean lead = role(2, 0);
        DataStoryRoleBean narrator = role(0, 2);
        List<DataStoryRoleBean> sorted = StoryRoleSorter.sortRoles(Arrays.asList(other, narrator, lead));

        // The result holds the same instances, not copies; assertSame checks identity.
        assertSame(lead, sorted.get(0));
        assertSame(narrator, sorted.get(1));
        assertSame(other, sorted.get(2));
        assertEquals(3, sorted.size());
    }

    @Test
    public void withoutLeadEveryOtherRoleStays() {
        DataStoryRoleBean vice = role(3, 1);
        DataStoryRoleBean secondVice = role(4, 1);
        DataStoryRoleBean other = role(5, 2);
        // No role has leader value 0. Role 5 has leader 2 but roleId 5.
        List<DataStoryRoleBean> sorted = StoryRoleSorter.sortRoles(Arrays.asList(vice, secondVice, other));

        assertEquals(4, sorted.size());
        // With no lead, a new roleId-0 role is placed first, so 3 roles in gives 4 out: the new
        // role plus 3, 4 and 5 in input order.
        assertEquals(0, sorted.get(0).getRoleId());
        assertSame(vice, sorted.get(1));
        assertSame(secondVice, sorted.get(2));
        assertSame(other, sorted.get(3));
    }

    @Test
    public void missingNarratorIsAdded() {
        // An empty list still gives one entry, the added roleId-0 role.
        List<DataStoryRoleBean> sorted = StoryRoleSorter.sortRoles(new ArrayList<DataStoryRoleBean>());

        assertEquals(1, sorted.size());
        assertEquals(0, sorted.get(0).getRoleId());
    }
}
