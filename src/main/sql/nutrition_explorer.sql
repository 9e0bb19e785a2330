-- Schema and a small sample of the nutrient database that DatabaseManager reads.
-- The build runs this script through sqlite3 and zips the result into the asset nutrition_explorer.zip.
-- Values are per 100 g of food, rounded from public nutrient tables; DRI values are daily reference intakes.

CREATE TABLE FoodGroups_en (_id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE FoodGroups_sl (_id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE Food_en (_id INTEGER PRIMARY KEY, Name TEXT, IdFoodGroup INTEGER);
CREATE TABLE Food_sl (_id INTEGER PRIMARY KEY, Name TEXT, IdFoodGroup INTEGER);
CREATE TABLE Nutritients_en (_id INTEGER PRIMARY KEY, Name TEXT, Units TEXT, SortOrder INTEGER);
CREATE TABLE Nutritients_sl (_id INTEGER PRIMARY KEY, Name TEXT, Units TEXT, SortOrder INTEGER);
CREATE TABLE NutritientData (IdFood INTEGER, IdNutritient INTEGER, NutriValue REAL);
CREATE TABLE DRI (IdNutritient INTEGER, IdLifeStageGroup INTEGER, DRI REAL);
-- NUMERIC keeps whole amounts and weights as integers, so a measure reads "1 cup (244 g)".
CREATE TABLE AlterMeasures_en (_id INTEGER PRIMARY KEY, IdFood INTEGER, Amount NUMERIC, Measure TEXT, WeightGrams NUMERIC, SortOrder INTEGER);
CREATE TABLE AlterMeasures_sl (_id INTEGER PRIMARY KEY, IdFood INTEGER, Amount NUMERIC, Measure TEXT, WeightGrams NUMERIC, SortOrder INTEGER);
CREATE TABLE LifeStageGroups_en (_id INTEGER PRIMARY KEY, Name TEXT);
CREATE TABLE LifeStageGroups_sl (_id INTEGER PRIMARY KEY, Name TEXT);

INSERT INTO FoodGroups_en VALUES
 (1, 'Dairy'), (2, 'Fruits'), (3, 'Vegetables'), (4, 'Cereal grains'), (5, 'Spices and herbs');
INSERT INTO FoodGroups_sl VALUES
 (1, 'Mleko in mlečni izdelki'), (2, 'Sadje'), (3, 'Zelenjava'), (4, 'Žita'), (5, 'Začimbe in zelišča');

INSERT INTO Food_en VALUES
 (1, 'Milk, whole', 1),
 (2, 'Yogurt, plain, whole milk', 1),
 (3, 'Cheese, cheddar', 1),
 (4, 'Apples, raw, with skin', 2),
 (5, 'Bananas, raw', 2),
 (6, 'Oranges, raw', 2),
 (7, 'Carrots, raw', 3),
 (8, 'Broccoli, raw', 3),
 (9, 'Spinach, raw', 3),
 (10, 'Bread, whole-wheat', 4),
 (11, 'Rice, white, cooked', 4),
 (12, 'Oats', 4);
INSERT INTO Food_sl VALUES
 (1, 'Mleko, polnomastno', 1),
 (2, 'Jogurt, navadni, polnomastni', 1),
 (3, 'Sir, čedar', 1),
 (4, 'Jabolka, surova, z lupino', 2),
 (5, 'Banane, surove', 2),
 (6, 'Pomaranče, surove', 2),
 (7, 'Korenje, surovo', 3),
 (8, 'Brokoli, surov', 3),
 (9, 'Špinača, surova', 3),
 (10, 'Kruh, polnozrnat', 4),
 (11, 'Riž, bel, kuhan', 4),
 (12, 'Ovseni kosmiči', 4);

INSERT INTO Nutritients_en VALUES
 (1, 'Energy', 'kcal', 1), (2, 'Protein', 'g', 2), (3, 'Vitamin C', 'mg', 3), (4, 'Calcium', 'mg', 4), (5, 'Iron', 'mg', 5);
INSERT INTO Nutritients_sl VALUES
 (1, 'Energija', 'kcal', 1), (2, 'Beljakovine', 'g', 2), (3, 'Vitamin C', 'mg', 3), (4, 'Kalcij', 'mg', 4), (5, 'Železo', 'mg', 5);

-- (IdFood, IdNutritient, NutriValue): energy, protein, vitamin C, calcium, iron of each food.
INSERT INTO NutritientData VALUES
 (1, 1, 61), (1, 2, 3.15), (1, 3, 0), (1, 4, 113), (1, 5, 0.03),
 (2, 1, 61), (2, 2, 3.47), (2, 3, 0.5), (2, 4, 121), (2, 5, 0.05),
 (3, 1, 403), (3, 2, 24.9), (3, 3, 0), (3, 4, 721), (3, 5, 0.68),
 (4, 1, 52), (4, 2, 0.26), (4, 3, 4.6), (4, 4, 6), (4, 5, 0.12),
 (5, 1, 89), (5, 2, 1.09), (5, 3, 8.7), (5, 4, 5), (5, 5, 0.26),
 (6, 1, 47), (6, 2, 0.94), (6, 3, 53.2), (6, 4, 40), (6, 5, 0.1),
 (7, 1, 41), (7, 2, 0.93), (7, 3, 5.9), (7, 4, 33), (7, 5, 0.3),
 (8, 1, 34), (8, 2, 2.82), (8, 3, 89.2), (8, 4, 47), (8, 5, 0.73),
 (9, 1, 23), (9, 2, 2.86), (9, 3, 28.1), (9, 4, 99), (9, 5, 2.71),
 (10, 1, 252), (10, 2, 12.45), (10, 3, 0), (10, 4, 161), (10, 5, 2.47),
 (11, 1, 130), (11, 2, 2.69), (11, 3, 0), (11, 4, 10), (11, 5, 0.2),
 (12, 1, 389), (12, 2, 16.89), (12, 3, 0), (12, 4, 54), (12, 5, 4.72);

INSERT INTO LifeStageGroups_en VALUES (1, 'Males 19-30 y'), (2, 'Females 19-30 y'), (3, 'Children 4-8 y');
INSERT INTO LifeStageGroups_sl VALUES (1, 'Moški 19-30 let'), (2, 'Ženske 19-30 let'), (3, 'Otroci 4-8 let');

-- (IdNutritient, IdLifeStageGroup, DRI): energy has no DRI row.
INSERT INTO DRI VALUES
 (2, 1, 56), (3, 1, 90), (4, 1, 1000), (5, 1, 8),
 (2, 2, 46), (3, 2, 75), (4, 2, 1000), (5, 2, 18),
 (2, 3, 19), (3, 3, 25), (4, 3, 1000), (5, 3, 10);

INSERT INTO AlterMeasures_en VALUES
 (1, 1, 1, 'cup', 244, 1),
 (2, 2, 1, 'container', 170, 1),
 (3, 3, 1, 'slice', 28, 1), (4, 3, 1, 'cup, diced', 132, 2),
 (5, 4, 1, 'medium', 182, 1),
 (6, 5, 1, 'medium', 118, 1),
 (7, 11, 1, 'cup', 158, 1);
INSERT INTO AlterMeasures_sl VALUES
 (1, 1, 1, 'skodelica', 244, 1),
 (2, 2, 1, 'lonček', 170, 1),
 (3, 3, 1, 'rezina', 28, 1), (4, 3, 1, 'skodelica, narezan', 132, 2),
 (5, 4, 1, 'srednje jabolko', 182, 1),
 (6, 5, 1, 'srednja banana', 118, 1),
 (7, 11, 1, 'skodelica', 158, 1);
