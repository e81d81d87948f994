/*
 * Checks AdTemplates.getTemplate purely as a lookup by id. Id 4 gives a card with quoted keys, 3,
 * 5 and 15 share one card, and 16 has its own. Id 2 and the unlisted ids tried all share a
 * fallback.
 */
package com.ads.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ads.model.AdInfo;

import org.junit.Test;

public class AdTemplatesTest {
    private final AdTemplates templates = new AdTemplates();

    private String template(int id) {
        // Passes an empty AdInfo and type 0, which the first test shows do not change the result.
        return templates.getTemplate(new AdInfo(), 0, id);
    }

    @Test
    public void getTemplateReturnsTheTemplateOfTheId() {
        String row = templates.getTemplate(new AdInfo(), 1, 4);
        // Type 4 is the strict-JSON row card with the media frame first and ids ending in 6cf38b.
        assertTrue(row.startsWith("{\n  \"template_info\": {"));
        assertTrue(row.contains("\"id\": \"convertViewShowPlayButtonFrame_6cf38b\""));
        // Only the id counts: info and type are not read.
        assertEquals(row, templates.getTemplate(null, 99, 4));
    }

    @Test
    public void types3And5And15ShareTheColumnCard() {
        assertEquals(template(3), template(5));
        assertEquals(template(3), template(15));
        assertTrue(template(3).contains("id: \"bg_image\""));
    }

    @Test
    public void type2AndUnknownTypesShareTheFallback() {
        // Covers zero, negatives, the int minimum and ids next to listed ones, such as 1 and 6.
        for (int id : new int[] {99, 0, -1, 1, 6, Integer.MIN_VALUE}) {
            assertEquals(template(2), template(id));
        }
    }

    @Test
    public void types4And16DifferFromEachOtherAndFromTheGroups() {
        // One member of each shared group is enough here, since the group tests already prove that
        // the members are equal.
        String[] others = {template(16), template(3), template(2)};
        for (String other : others) {
            assertNotEquals(template(4), other);
        }
        assertNotEquals(template(16), template(3));
        assertNotEquals(template(16), template(2));
        assertNotEquals(template(3), template(2));
        // Type 4 is the only template with quoted keys.
        for (int id : new int[] {2, 3, 16}) {
            assertTrue(template(id).startsWith("{\ntemplate_info: {"));
        }
    }
}
