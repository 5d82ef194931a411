/*
 * Lists every winning pattern as an enum constant with a display label, and getName returns that
 * label; for example, Topline gives "Top Line". The label and the constant name are separate, so
 * screens can show any wording while saved data keeps using the constant.
 */
package com.valneto.tambolagenerator.Patterns;

/**
 * The winning patterns, in the order Ticket.matchesPattern lists them. Gson saves them by constant
 * name, so the constant names must not change.
 */
public enum Pattern {
    Fullhouse("Full House"),
    Topline("Top Line"),
    Middleline("Middle Line"),
    Bottomline("Bottom Line"),
    Corners("Corners"),
    Pyramid("Pyramid"),
    Reversepyramid("Reverse Pyramid"),
    Centerladdu("Center Laddu"),
    Lucky7("Lucky 7"),
    Lucky5("Lucky 5"),
    Lucky13("Lucky 13"),
    Circle("Circle"),
    Ellipse("Ellipse"),
    Plus("Plus"),
    Cross("Cross"),
    Star("Star"),
    Odds("Odds"),
    Even("Even"),
    Firsthalf("First Half"),
    Secondhalf("Second Half"),
    Loveatfirstcall("Love at First Call"),
    Day("Day"),
    Night("Night"),
    Breakfast("Breakfast"),
    Lunch("Lunch"),
    Dinner("Dinner"),
    Bamboo("Bamboo"),
    Lchar("L"),
    Hchar("H"),
    Tchar("T"),
    N123("123"),
    Cchar("C"),
    Ichar("I"),
    Dchar("D"),
    Uchar("U"),
    Wchar("W"),
    Tic("TIC"),
    Hit("HIT"),
    Lid("LID"),
    Cid("CID"),
    N143("143"),
    Queencorner("Queen's Corner"),
    Kingcorner("King's Corner"),
    Railwaylines("Railway Lines"),
    Fence("Fence"),
    Safe("Safe");

    /**
     * Enum's own name() is a different member and still returns the constant name: Topline.name()
     * is "Topline", while getName() is "Top Line".
     */
    private final String name;

    Pattern(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
