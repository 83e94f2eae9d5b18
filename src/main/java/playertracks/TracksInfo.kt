package playertracks

/** The audio and video tracks of what a player plays. */
class TracksInfo
