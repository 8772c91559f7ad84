/*
 * Learns candidate words from raw text lines and hands the discovered patterns to addTerm. Each
 * learn call turns bracket characters into spaces, strips words already known to the mature and
 * embryo lexicons, cuts the rest into Latin and CJK n-grams and counts them in the inherited word
 * cache. When the inherited hit count is above 1 and a multiple of the cooling interval, the cache
 * is pruned, and the most frequent terms are grown into ExtensionNode trees whose two readings
 * become new terms. finish runs the same discovery on demand, and persist resets the counter and
 * cached words.
 */
package com.lornerex.solution.cortex;

import com.lornerex.solution.text.TextUtils2;

import java.util.ArrayList;
import java.util.List;

public class PatternLearner extends HitCache {

    private final boolean enabled = true; //default enabled
    private final String logTag = PatternLearner.class.getSimpleName();
    private final int window = 1;
    /**
     * Step 2 of learn compares the Latin share against this: more than 80% of the chars must fall
     * in Latin blocks, for example 9 of 10.
     */
    private final float latinThreshold = 0.8f; //when larger than this, regarded as latin majority


    public PatternLearner (int coolingInterval, int resetThreshold){
        super(coolingInterval, resetThreshold);
    }

    @Override
    protected boolean isDebug() {
        return true;
    }

    @Override
    public void learn(String input){
        getListener().verbose(logTag, "learn() " + input);
        // Blank input returns before the hit count is raised, so it does not advance the cooling
        // schedule.
        if(TextUtils2.isBlank(input)){
            return;
        }

        input = input.trim();

        /*
         1. Analyze the input text
         */
        UnicodeBlockDistribution characterDistribution = createTerm(input);

        /*
         2. Candidate enumeration and filtration
         Latin text is handled differently from other text such as CJK.
         */
        if (characterDistribution.exceedsLatinRatio(latinThreshold)){ // Latin major text
            getListener().debug(logTag, "Text is Latin major:" + characterDistribution.describe());
            enumerateLatinCandidates(input);
        } else { // CJK or mixed text
            enumerateMixedCandidates(input);
        }

        /*
         3. update cache
         */
        increaseHitCount();
        logWords();

        /*
         4. cooling
         */
        if(shouldCoolNow()) {
            // shouldCoolNow delegates to shouldCool, so pruning and pattern discovery fire on the
            // same passes, pruning first.
            pruneWords(1);
        }

        /*
         5. pattern discovery
         */
        if(shouldCool()) {
            // Uses isLatinMajor, not the 0.8 threshold of step 2: text with 60% Latin and 30% CJK
            // chars was enumerated as mixed above but is discovered here without splitting
            // selections on spaces.
            if(characterDistribution.isLatinMajor()) {
                discoverPatternsUnsplit(getMaxHits());
            }else{
                discoverSpacedPatterns(getMaxHits());
            }

        }
        getListener().info(logTag, " Learning Count:" + getHitCount());
    }

    @Override
    public void finish(){
        getListener().verbose(logTag, "forceExtracting()");
        // Runs whatever the hit count and always splits selections on spaces, whatever the script
        // of the last input.
        pruneWords(1);
        discoverSpacedPatterns(getMaxHits());
    }

    @Override
    public void persist(){
        // Only in-memory state changes: the hit count returns to 0, so the cooling schedule
        // restarts, and the cached words are cleared.
        setHitCount(0);
        clearWords();
    }

    /**
     Enumerates the pattern candidates of Latin-major text:
     - replace bracket characters with spaces
     - remove words already known to the lexicons
     - split the text on '_'
     - collect the Latin n-grams of each token
     */
    private void enumerateLatinCandidates(String input){
        getListener().debug(logTag, "enumerateCandidatesLatinOnly()");

        ArrayList<String> candidates;
        String specificFeature = filterExclusiveCharacters(input);

        /*
        1. probe in known lexicon
         */
        String candidateOnly = filterKnownLexicon(specificFeature);

        /*
        2. Find words, split on '_'
          */
        String[] words = TextUtils2.tokenize(candidateOnly, "_");

        /*
        3. NGram candidates of each word
         */
        String token;
        int len = words.length;
        for (int i = 0; i < len; i++) {
            token = words[i].trim();
            // Bounds 2 and 21 are passed here, wider than the 2 and 12 in latinCandidates; tokens
            // here are split only on '_', so they can still contain spaces.
            candidates = listLatinCandidatesPatterns(token, 2, 21);
            for (String term : candidates) {
                countWord(term);
            }
        }
    }

    private void enumerateMixedCandidates(String input){
        ArrayList<String> candidates;

        String specificFeature = filterExclusiveCharacters(input);

        /*
         1. probe in known lexicon.
         */
        String candidateOnly = filterKnownLexicon(specificFeature);

        /*
         2. segmentation
         */
        String[] words = TextUtils2.tokenize(candidateOnly);

        /*
         3. NGram candidates of each word, Chinese first, then Latin.
         */
        String token;
        int len = words.length;

        for (int i = 0; i < len; i++) {

            token = words[i].trim();

            // Each token yields both CJK n-grams (bounds 2 and 5) and Latin n-grams (bounds 2 and
            // 12), each built from only the chars in its own blocks, so a token mixing scripts
            // feeds both sets.
            candidates = listChineseCandidatesPatterns(token);
            for (String term : candidates) {
                countWord(term);
            }

            candidates = latinCandidates(token);
            for (String term : candidates) {
                countWord(term);
            }
        }
    }

    private String filterKnownLexicon(String input){
        getListener().verbose(logTag, "filterKnownLexicon() " + input);
        // Mature words are stripped first and the embryo lexicon works on what remains; neither
        // call records hits.
        String candidateOnly = getMature().filterKnownWord(input);
        return getEmbryo().filterKnownWord(candidateOnly);
    }

    /**
     Replaces each bracket character with a space.
     */
    private String filterExclusiveCharacters(String input){

        getListener().verbose(logTag, "filterExclusiveCharacter() ");
        // Each bracket becomes a space rather than being deleted, so the text on either side stays
        // separated for tokenizing.
        String[] bracketExclusives = CorpusBase.bracketChars;
        for (String symbol : bracketExclusives) {
            input = input.replace(symbol, " ");
        }
        return input;
    }

    private ArrayList<String> latinCandidates(String input){
        return listLatinCandidatesPatterns(input, 2, 12);
    }

    private ArrayList<String> listLatinCandidatesPatterns(String input, final int start, final int end) {
        getListener().verbose(logTag, "list LatinCandidatesPatterns() " + input);
        String input2Latins = filterByBlocks(input, CorpusBase.latinBlocks).trim();
        getListener().verbose(logTag, "specific Latin text:" + input2Latins);

        // Trimming and collapsing spaces after block filtering means the n-grams are cut from a
        // single-spaced string.
        input2Latins = removeConsecutiveSpace(input2Latins);
        getListener().verbose(logTag, "remove consecutive-Space:" + input2Latins);

        return generateNgrams(input2Latins, start, end);
    }

    private ArrayList<String> listChineseCandidatesPatterns(String input) {
        getListener().verbose(logTag, "list ChineseCandidatesPatterns() " + input);
        String input2Cjks = filterByBlocks(input, CorpusBase.cjkBlocks).trim();
        getListener().verbose(logTag, "specific Chinese text:" + input2Cjks);

        input2Cjks = removeConsecutiveSpace(input2Cjks);
        getListener().verbose(logTag, "remove consecutive-Space:" + input2Cjks);

        return generateNgrams(input2Cjks, 2, 5);
    }

    /**
     Condenses consecutive spaces into one.
     */
    private String removeConsecutiveSpace(String input){
        return TextUtils2.collapseRepeats(input, " ");
    }

    @Override
    protected boolean shouldCool() {
        // Hit counts 0 and 1 never qualify; with a cooling interval of 50, counts 50, 100 and 150
        // qualify and 75 does not.
        return 1 < getHitCount() && getHitCount() % getCoolingInterval() == 0;
    }

    @Override
    protected boolean shouldCoolNow() {
        return shouldCool();
    }

    @Override
    protected boolean isValidTerm(String word){
        // A term qualifies only when it has at least two chars.
        return word.length() >= 2 || word.length() >= 2;
    }

    private void discoverPatternsUnsplit(int maxSelect){
        discoverFrequentPattern(maxSelect, null);
    }

    private void discoverSpacedPatterns(int maxSelect){
        discoverFrequentPattern(maxSelect, " ");
    }

    private void discoverFrequentPattern(int maxSelect, String selectionSplitter){
        getListener().info(logTag, "discoverFrequentPattern() selectionSplitter:" + selectionSplitter);

        // greedyExtensionSelect removes entries from the list that sortedTerms returns as it
        // works.
        List<WordTuple> list = sortedTerms();

        final ArrayList<String> searchList = greedyExtensionSelect(list, maxSelect);
        if(0 == searchList.size()){
            return;
        }

        // discoverPatternsUnsplit passes null, so each selection is added whole;
        // discoverSpacedPatterns passes a space, and each piece of String.split, which treats the
        // splitter as a regular expression, is trimmed and added.
        boolean split = !TextUtils2.isBlank(selectionSplitter);

        for(String term: searchList){
            getListener().debug(logTag, "selectPattern ["+ term +"]");
            term = term.trim();
            if(split){
                String[] spacedPattern = term.split(selectionSplitter);
                for(String word:spacedPattern){
                    word = word.trim();
                    addTerm(word);
                }
            } else {
                addTerm(term);
            }

        }

        getListener().info(logTag, " Feed Lexicon.size " + getEmbryo().size());
        getEmbryo().dumpLexicon();
    }

    /**
     Greedy Extension
     <p>
     - Find sub-words in the frequent dictionary matched this term, so they are extensions of this term.
     - Collect one depth-first and one breadth-first traversal of the tree per root term.
     */
    private ArrayList<String> greedyExtensionSelect(List<WordTuple> sortedWords, int maxSelect) {
        getListener().info(logTag, "greedyExtensionSelect_() maxSelect:" + maxSelect);

        ArrayList<String> searchList = new ArrayList<>();

        // An empty list returns at once; otherwise the do-while runs at least once, so even a
        // maxSelect of 0 yields two strings.
        if (sortedWords.size() <= 0) {
            return searchList;
        }

        do {
            getListener().verbose(logTag, "-> WordTupleArray.size:" + sortedWords.size());

            /* Select the first term as the root node */
            WordTuple currentTuple = sortedWords.get(0);
            // Each round takes the current head as root, grows a tree from every later word that
            // contains it, reads the tree twice, then drops the root and those words so the next
            // round starts from the next unused term.
            ExtensionNode rootNode = new ExtensionNode(currentTuple);

            ArrayList<Integer> searchIndexList = new ArrayList<>();

            buildTree(rootNode, sortedWords, searchIndexList);

            /* to find confidence at this point */
            int idx = findLargestDrop(sortedWords);
            // The confidence comes from the largest drop over all remaining words, not only the
            // tree; with frequencies 10, 9, 4, 3 it is 4.
            int confidence = sortedWords.get(idx).getFrequency();
            String word;

            /* === Depth-First Tree Traversal === */
            word = traverseDfs(rootNode, confidence).trim();
            searchList.add(word);
            getListener().info(logTag, "DFS " + rootNode.tuple.getWord() + " -> " + word + ", by confidence:" + confidence);

            /* === BREADTH-FIRST Tree Traversal === */
            word = traverseBfs(rootNode, confidence).trim();
            searchList.add(word);
            getListener().info(logTag, "BFS " + rootNode.tuple.getWord() + " -> " + word + ", by confidence:" + confidence);

            /* remove matched terms, reverse order */
            for (int i = searchIndexList.size() - 1; 0 <= i; i--) {
                // buildTree recorded indices in ascending order, so removing from the back keeps
                // the rest valid; index 0 is never among them because buildTree starts at 1.
                int pos = searchIndexList.get(i);
                WordTuple term = sortedWords.remove(pos);
                getListener().verbose(logTag, "remove "+ pos  + ", result:" + (null != term));
            }

            sortedWords.remove(0); //remove current term

            // The loop test runs after two strings were added, so with maxSelect 3 the rounds stop
            // at 4 strings; the loop also stops when one word or none remains.
            getListener().debug(logTag, "  --> WordTupleArray.size:" + sortedWords.size());
        } while (1 < sortedWords.size() && searchList.size() < maxSelect);

        return searchList;
    }

    /**
     Find extensions
     */
    private void buildTree(ExtensionNode current, List<WordTuple> frequentWords, ArrayList<Integer> foundPosList){
        getListener().verbose(logTag, "buildTree() WordTupleArray.size:" + frequentWords.size());

        // Matching is by plain substring, starting at index 1 to skip the root itself; a word
        // containing the seed twice is still recorded once.
        String seedWord = current.tuple.getWord();

        for (int i = 1, len = frequentWords.size(); i < len; i++) {
            WordTuple wordTuple = frequentWords.get(i);

            String word = wordTuple.getWord();
            int cnt = wordTuple.getFrequency();

            if (word.contains(seedWord)) {
                greedyGrowTree(current, word, cnt);
                foundPosList.add(i);
            }
        }
    }

    /**
     set a confidence threshold in search list.
     <p>
     - Find the most drastic change point in the frequent word list, select as a confidence threshold.
     @return position in {@code pList}
     */
    private int findLargestDrop(List<WordTuple> pList){

        int i, pos = 0, freq, lastFreq;
        float maxDrop = 0.0f, dropRatio, dropPerTerm;

        // Each drop is the relative fall from the previous frequency divided by the distance from
        // the last chosen position, so a later drop must be proportionally larger to win. With 10,
        // 9, 4, 3: index 1 scores 0.1, index 2 scores 5/9, about 0.56, and is chosen, index 3
        // scores 0.25. If no frequency falls, 0 is returned.
        for (i = 1; i < pList.size(); i++) {
            lastFreq = pList.get(i - 1).getFrequency();
            freq = pList.get(i).getFrequency();

            // A zero previous frequency gives negative infinity or NaN; neither passes the checks
            // below, so neither becomes pos.
            dropRatio = ((float) (lastFreq - freq)) / lastFreq;

            if (0 >= dropRatio) {
                continue;
            }

            dropPerTerm = dropRatio / ((float) i - pos);

            getListener().debug(logTag, i + " new dropRatio " + dropRatio + ", avg Drop:" + dropPerTerm);

            if (maxDrop < dropPerTerm) {
                getListener().debug(logTag, " choose " + i);
                maxDrop = dropPerTerm;
                pos = i;
            }
        }

        return pos;
    }

    /**
     Grow the Tree.
     <p>
     - each node may extend to a left node and a right node, and it may have a sibling node at the same time.
     */
    private void greedyGrowTree(ExtensionNode current, String growingWord, int cnt){
        getListener().debug(logTag, "greedyGrowTree() "+growingWord+":"+cnt);
        String seedWord = current.tuple.getWord();

        // isSameSeed means the new word contains this node's word and isGrowing means it is
        // strictly longer, so same seed without growing means the two words are equal.
        boolean isSameSeed = current.matchesSeed(growingWord);
        boolean isGrowing = growingWord.length() > seedWord.length();

        getListener().verbose(logTag, "Visit node -> ["+seedWord+"]");
        getListener().verbose(logTag, "isSameSeed:" + isSameSeed + ", isGrowing:" + isGrowing);

        if(!isSameSeed){

            getListener().verbose(logTag, "  Not Same Seed,[" + seedWord+"]v.s["+growingWord+"]");
            if(null != current.sibling) {
                ExtensionNode siblingNode = current.sibling;

                // When a sibling matches, recursion restarts from the first sibling and re-walks
                // the chain until the matching node is the current one; when the chain ends, a new
                // last sibling is appended, and the recursive call on it lands in the equal-word
                // branch with an equal count, changing nothing.
                for (;null != siblingNode; siblingNode = siblingNode.sibling) {
                    if(siblingNode.matchesSeed(growingWord)){
                        getListener().verbose(logTag, " Visit Sibling");
                        greedyGrowTree(current.sibling, growingWord, cnt);
                        return;
                    }
                    else if (null == siblingNode.sibling){
                        getListener().verbose(logTag, "  Sibling ["+siblingNode.tuple.getWord()+"] creates its Sibling " + growingWord);
                        siblingNode.sibling = new ExtensionNode(growingWord, cnt);
                        greedyGrowTree(siblingNode.sibling, growingWord, cnt);
                        return;
                    }
                }
            }
            else { // Sibling does not exist
                getListener().verbose(logTag, "  Create Sibling " + growingWord);
                current.sibling = new ExtensionNode(growingWord, cnt);
                greedyGrowTree(current.sibling, growingWord, cnt);
            }
        }
        else if(isGrowing) {
            // Only the first occurrence of the seed decides the side: seed "ab" with "abcd" grows
            // right with "cd", "xab" grows left with "x", and "xabyz" grows left with "x" only, so
            // "yz" is dropped.
            int matchPos = growingWord.indexOf(seedWord);
            boolean isRightGrow = matchPos == 0;

            if (isRightGrow) {

                String appender = growingWord.substring(seedWord.length(), growingWord.length()); //only keep the increased part
                // Only the fragment travels down, so each child stores just the text it adds on
                // its side of the parent.
                if(null == current.right){
                    current.right = new ExtensionNode(appender, cnt);
                } else {
                    greedyGrowTree(current.right, appender, cnt);
                }

            } else {

                String appender = growingWord.substring(0, matchPos);
                if(null == current.left) {
                    current.left = new ExtensionNode(appender, cnt);
                } else {
                    greedyGrowTree(current.left, appender, cnt);
                }
            }
        }
        else{//same Seed word
            // An equal word keeps the larger of the two frequencies.
            if(current.tuple.getFrequency() < cnt){
                current.tuple.setFrequency(cnt);
                getListener().debug(logTag, seedWord+" Update count");
            }
        }

    }

    /**
     Depth-first tree traversal: left branch, node, right branch,
     keeping only nodes whose frequency reaches the confidence.
     */
    private String traverseDfs (ExtensionNode current, int confidence){
        // A node below the confidence cuts off its whole subtree, and siblings are ignored: root
        // "ab" (10) with left "x" (6) and right "cd" (3) at confidence 4 gives "xab".
        if(null == current || current.tuple.getFrequency() < confidence){
            return "";
        }

        String leftBranch = traverseDfs(current.left, confidence);
        String rightBranch = traverseDfs(current.right, confidence);

        return leftBranch + current.tuple.getWord() + rightBranch;
    }

    private String traverseBfs (ExtensionNode current, int confidence){
        if(null == current || current.tuple.getFrequency() < confidence){
            return "";
        }

        String value = current.tuple.getWord();
        getListener().verbose(logTag, "visit ["+value+"]");

        ExtensionNode sibling = current.sibling;
        // A qualifying sibling replaces this node's own word with the sibling's full reading,
        // including that sibling's children and siblings, and this node's left and right readings
        // are still wrapped around it.
        if(null != sibling && sibling.tuple.getFrequency() >= confidence){
            getListener().verbose(logTag, " -> go sibling");
            value = traverseBfs(sibling, confidence);
        }

        String leftBranch = traverseBfs(current.left, confidence);
        String rightBranch = traverseBfs(current.right, confidence);

        return leftBranch + value + rightBranch;
    }

    /**
     In greedy search, record each trace
     */
    private class ExtensionNode {
        /**
         * tuple is a new WordTuple, so raising its frequency in greedyGrowTree leaves the sorted
         * word list untouched; left and right hold only the fragment added on that side, and
         * sibling holds a word that did not contain this node's word.
         */
        public WordTuple tuple;
        public ExtensionNode left;
        public ExtensionNode right;
        public ExtensionNode sibling;

        public ExtensionNode(WordTuple root) {
            this(root.getWord(), root.getFrequency());
        }

        public ExtensionNode(String term, int frequency) {
            tuple = new WordTuple(term, frequency);
            getListener().verbose(logTag, "New Extension Node:" + tuple.describe());
        }

        public boolean matchesSeed(String term) {
            return term.contains(tuple.getWord());
        }
    }
}
