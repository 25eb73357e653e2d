package entries

/** One entry of a list that [app.format.firstFlag] reads. */
open class Entry

/** An entry that carries a flag. */
class FlagEntry(val flag: Boolean) : Entry()
